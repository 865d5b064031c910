/*
 * Shows one health suggestion card: an image, a colored title label and text, or a placeholder
 * inviting a questionnaire when the fetched text is blank. onCreate picks the source from the
 * launching intent. A type_id extra fetches a conduct suggestion, an indicator_id extra fetches an
 * indicator suggestion, and with neither the card is filled directly from the color, title, image
 * and content extras. Each of the three static launchers sets up one of these modes. Fetched
 * results go through initViewData; direct extras go through initView.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.conduct.suggest.dto.RCSuggestDTO;
import com.galrarix.platform.conduct.suggest.request.impl.RCSuggestImpl;
import com.galrarix.platform.conduct.suggest.request.listener.RCSuggestListener;
import com.galrarix.sdk.familydoctor.app.RCFDQuestionActivity;
import com.zendaza.dongya.R;

public class HealthReportSuggestActivity extends BaseActivity {

    @BindView(R.id.health_report_suggesst_iv)
    ImageView healthReportSuggesstIv;
    @BindView(R.id.health_report_suggesst_tv)
    TextView healthReportSuggesstTv;
    @BindView(R.id.health_report_suggesst_content)
    TextView healthReportSuggesstContent;
    @BindView(R.id.health_report_suggesst_layout)
    ScrollView healthReportSuggesstLayout;
    @BindView(R.id.health_report_suggesst_none_btn)
    TextView healthReportSuggesstNoneBtn;
    @BindView(R.id.health_report_suggesst_none_layout)
    LinearLayout healthReportSuggesstNoneLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_report_suggesst);
        ButterKnife.bind(this);

        // type_id is checked first, so it wins if both id extras are present.
        if (getIntent().hasExtra("type_id")) {
            getConductSuggestInfo();
        } else if (getIntent().hasExtra("indicator_id")) {
            getIndicatorSuggestInfo();
        } else {
            // Only the direct mode sets the title here; the fetch modes set it from the result in
            // initViewData.
            mRcHeadUtil.setTitle(getIntent().getStringExtra("title"));
            initView();
        }
    }

    private void initView() {
        healthReportSuggesstLayout.setVisibility(View.VISIBLE);
        RCImageShow.loadUrl(getIntent().getStringExtra("image"),
                healthReportSuggesstIv, RCImageShow.MODE_ROUND);
        setAdviseBackgroundColor(healthReportSuggesstTv, getIntent().getStringExtra("color"));
        healthReportSuggesstTv.setText(getIntent().getStringExtra("title"));
        healthReportSuggesstContent.setText(getIntent().getStringExtra("content"));


    }

    /**
     * Sets the header title from suggest_name in both branches. Suggest text that is empty after
     * trimming shows the none layout and its questionnaire button; any other text fills and shows
     * the card. The fetch error handlers are empty, so after a failed fetch this method never
     * runs.
     */
    private void initViewData(RCSuggestDTO rcSuggestDTO) {
        mRcHeadUtil.setTitle(rcSuggestDTO.getSuggest_name());
        if (rcSuggestDTO.getSuggest().trim().equals("")) {
            healthReportSuggesstNoneLayout.setVisibility(View.VISIBLE);
            healthReportSuggesstNoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RCFDQuestionActivity.goActivity(mContext, 1003);
                }
            });
        } else {
            healthReportSuggesstLayout.setVisibility(View.VISIBLE);
            RCImageShow.loadUrl(rcSuggestDTO.getSuggest_image(),
                    healthReportSuggesstIv, RCImageShow.MODE_ROUND);
            setAdviseBackgroundColor(healthReportSuggesstTv, rcSuggestDTO.getSuggest_color());
            healthReportSuggesstTv.setText(rcSuggestDTO.getSuggest_name());
            healthReportSuggesstContent.setText(rcSuggestDTO.getSuggest());
        }
    }

    /**
     * Casts the view's background to GradientDrawable, so the label must use such a drawable or
     * the cast throws. colorStr is hex without the leading '#': for FF8800 the parsed string is
     * #FF8800. A null or unreadable value makes Color.parseColor throw IllegalArgumentException.
     */
    private void setAdviseBackgroundColor(TextView textView, String colorStr) {
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
        gradientDrawable.setColor(Color.parseColor("#" + colorStr));
        textView.setBackground(gradientDrawable);
    }

    /**
     * Starts the direct mode: no id extra is set, so onCreate shows these values without a network
     * call.
     */
    public static void gotoActivity(Context context, String color,
                                    String title, String imgUrl, String content) {
        Intent intent = new Intent(context, HealthReportSuggestActivity.class);
        intent.putExtra("color", color);
        intent.putExtra("title", title);
        intent.putExtra("image", imgUrl);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    public static void goActivity(Context context, String typeId) {
        Intent intent = new Intent(context, HealthReportSuggestActivity.class);
        intent.putExtra("type_id", typeId);
        context.startActivity(intent);
    }

    /**
     * Stored as an int extra; getIndicatorSuggestInfo turns it into a string for the request.
     */
    public static void goActivity(Context context, int indicatorId) {
        Intent intent = new Intent(context, HealthReportSuggestActivity.class);
        intent.putExtra("indicator_id", indicatorId);
        context.startActivity(intent);
    }


    private void getConductSuggestInfo() {
        RCSuggestImpl.getInstance(mContext)
                .getConductSuggestInfo(getIntent().getStringExtra("type_id"), new RCSuggestListener() {
                    @Override
                    public void getDataError(int code, String msg) {

                    }

                    @Override
                    public void getDataSuccess(RCSuggestDTO dto) {
                        initViewData(dto);
                    }
                });
    }

    private void getIndicatorSuggestInfo() {
        RCSuggestImpl.getInstance(mContext)
                .getIndicatorSuggestInfo(getIntent().getIntExtra("indicator_id", 4012) + ""
                        , new RCSuggestListener() {
                    @Override
                    public void getDataError(int code, String msg) {

                    }

                    @Override
                    public void getDataSuccess(RCSuggestDTO dto) {
                        initViewData(dto);
                    }
                });


    }
}
