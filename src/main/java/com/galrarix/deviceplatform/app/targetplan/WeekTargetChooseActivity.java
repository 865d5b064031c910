/*
 * Shows the indicators the last user can choose for one plan type. The type id and title come from
 * the starting intent and the title goes to the header. A request for that type's targets then
 * fills a vertical RecyclerView with a WeekTargetChooseAdapter. The adapter is created only on
 * success; on failure the list stays empty and the loading message is cleared.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.manger.BaseActivity;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.targetplan.adapter.WeekTargetChooseAdapter;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDTO;
import com.galrarix.deviceplatform.request.impl.RequestHelper;
import com.galrarix.deviceplatform.request.listener.target.TargetChooseCallback;

import java.util.List;

/**
 * @ClassName: WeekTargetChooseActivity
 * @Description: 选择指标 activity
 */
public class WeekTargetChooseActivity extends BaseActivity {


    @BindView(R.id.view_recyclerview)
    RecyclerView viewRecyclerview;

    /**
     * -1 when the intent lacks "type_id"; it is sent to the request as its decimal string, e.g. -1
     * becomes "-1".
     */
    private int typeId;//计划类型;
    private boolean hasAllSwitch = false;


    /**
     * These are the two extras onCreate reads: "type_id" and "title".
     */
    public static void goActivity(Context context, int targetType, String title) {
        Intent intent = new Intent(context, WeekTargetChooseActivity.class);
        intent.putExtra("type_id", targetType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_target_choose);
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle(getIntent().getStringExtra("title"));
        typeId = getIntent().getIntExtra("type_id", -1);
        // A RecyclerView lays out nothing without a layout manager, so it is set before the
        // adapter arrives.
        viewRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        getUserTargetData();
    }


    private void getUserTargetData() {
        mRcHandler.sendMessage(1);
        RequestHelper.getInstance(mContext).queryTargetList(PreferncesBasicInfo.getLastUserId(), typeId+"", new TargetChooseCallback() {
            @Override
            public void onSuccess(List<RCIndicatorTargetDTO> rcIndicatorTargetDTOs, String title, String des) {
                // The adapter gets the type id, the indicator list and the description from the
                // answer.
                viewRecyclerview.setAdapter(new WeekTargetChooseAdapter(mContext, typeId, rcIndicatorTargetDTOs, des));
                mRcHandler.sendMessage(0);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mRcHandler.sendMessage(0);
            }
        });
    }
}
