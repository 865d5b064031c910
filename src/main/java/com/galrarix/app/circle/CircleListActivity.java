package com.galrarix.app.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.circle.data.CircleDataUtil;
import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.circle.dto.CircleListDTO;
import com.galrarix.app.circle.dto.ThemeListDTO;
import com.galrarix.app.circle.fragment.CircleInfoFragment;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * The posts of one circle, newest first, with a button to write a post; with a user id, only that
 * user's posts in the circle.
 */
public class CircleListActivity extends BaseActivity {

    /**
     * Request code for AddCircleActivity. Its result is handled in onActivityResult.
     */
    private static final int RequestCode_Add = 3001;

    @BindView(R.id.fragment_circle_list_view_head_back_blue)
    ImageView fragmentCircleListViewHeadBackBlue;
    @BindView(R.id.fragment_circle_list_view_head_title)
    TextView fragmentCircleListViewHeadTitle;
    @BindView(R.id.fragment_circle_list_view_head_blue_layout)
    RelativeLayout fragmentCircleListViewHeadBlueLayout;
    @BindView(R.id.fragment_circle_list_view_head_line)
    View fragmentCircleListViewHeadLine;
    @BindView(R.id.fragment_circle_list_view_head_bg_view)
    LinearLayout fragmentCircleListViewHeadBgView;
    @BindView(R.id.fragment_circle_list_view_head_back_white)
    ImageView fragmentCircleListViewHeadBackWhite;

    private CircleInfoFragment circleInfo;
    private int circleId;

    public static Intent getGoActivtiyIntent(Context context, int circleId) {
        // A user id of -1 means no user, so the whole circle is shown.
        return getGoActivtiyIntent(context, circleId, -1);
    }

    public static Intent getGoActivtiyIntent(Context context, int circleId, long userId) {
        return new Intent(context, CircleListActivity.class).putExtra("circleId", circleId).putExtra("userId", userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout carries its own head bar, with a blue and a white back button.
        setNotAddHead(true);
        setContentView(R.layout.activity_circle_list);
        // Binding looks up views in the content, so it has to follow setContentView.
        ButterKnife.bind(this);
        // A missing circleId reads as 0.
        circleId = getIntent().getIntExtra("circleId", 0);
        long userId = getIntent().getLongExtra("userId", -1);
        CircleListDTO circle = new CircleListDTO();
        circle.setCid(circleId);
        ThemeListDTO theme = CircleDataUtil.getCircleInfoFormCID(circleId);
        // When CircleDataUtil has no theme for the id, the title is empty rather than null.
        circle.setCn(theme == null ? "" : theme.getCircleName());
        fragmentCircleListViewHeadTitle.setText(circle.getCn());
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        };
        fragmentCircleListViewHeadBackBlue.setOnClickListener(back);
        fragmentCircleListViewHeadBackWhite.setOnClickListener(back);
        findViewById(R.id.fragment_circle_list_view_head_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCircleActivity.goActivity(mContext, circleId, RequestCode_Add);
            }
        });

        FrameLayout container = (FrameLayout) findViewById(R.id.activity_circle_list_container);
        circleInfo = new CircleInfoFragment(this, circle, userId > 0);
        // Only a positive user id switches to that user's posts; 0 and -1 both show the whole
        // circle.
        if (userId > 0) {
            ListView listView = new ListView(this);
            container.addView(listView);
            circleInfo.initViewPersonal(listView, userId);
        } else {
            container.addView(circleInfo.initView());
        }
        // Loads the posts only after the list view is in place, in either mode.
        circleInfo.getDynamicInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new post comes back as the "dynamic" extra and is handed to the list. A cancelled or
        // empty result changes nothing.
        if (requestCode == RequestCode_Add && resultCode == RESULT_OK && data != null && data.hasExtra("dynamic")) {
            circleInfo.addCircleInfo((CircleDynamicDTO) data.getSerializableExtra("dynamic"));
        }
    }
}
