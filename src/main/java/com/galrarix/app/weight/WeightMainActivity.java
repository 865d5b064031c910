/*
 * Shows the latest weight reading, its target and a suggestion, loaded through the indicator
 * request object, and sends taps to target setting, manual entry, the weight and body-fat charts
 * and device binding. onCreate binds the views, gets the request instance, sets the header, wires
 * listeners in initView, then loads in initData. onResume loads again, so a first launch sends two
 * requests. Each success callback rewrites the views by status: 3 selects the empty-state layout
 * and any other value fills in the data. The callback also stores the target in target_weight,
 * which the set-target click reads later.
 */
package com.galrarix.app.weight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity;
import com.galrarix.deviceplatform.unit.DateUtil;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.indicator.record.RCIndexBodyFatActivity;
import com.galrarix.platform.indicator.record.RCIndexWeightActivity;
import com.galrarix.platform.indicator.record.dto.RCIndicatorWeightDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorWeightListener;
import com.zendaza.dongya.R;

/**
 * 体重主页面
 */
public class WeightMainActivity extends BaseActivity {

    /**
     * Each field is filled by ButterKnife.bind in onCreate through WeightMainActivity_ViewBinding,
     * and every lookup there is required, so a layout without one of these ids fails at bind time.
     */
    @BindView(R.id.activity_weight_measure)
    TextView activityWeightMeasure;
    @BindView(R.id.activity_weight_data_from)
    TextView activityWeightDataFrom;
    @BindView(R.id.activity_weight_value_name)
    TextView activityWeightValueName;
    @BindView(R.id.activity_weight_value)
    TextView activityWeightValue;
    @BindView(R.id.activity_weight_value_ll)
    LinearLayout activityWeightValueLl;
    @BindView(R.id.activity_weight_value_rl)
    RelativeLayout activityWeightValueRl;
    @BindView(R.id.weight_measure_time)
    TextView weightMeasureTime;
    @BindView(R.id.weight_measure_value)
    TextView weightMeasureValue;
    @BindView(R.id.weight_measure_value_content)
    TextView weightMeasureValueContent;
    @BindView(R.id.weight_target_time)
    TextView weightTargetTime;
    @BindView(R.id.weight_target_value)
    TextView weightTargetValue;
    @BindView(R.id.weight_target_value_content)
    TextView weightTargetValueContent;
    @BindView(R.id.activity_weight_content)
    TextView activityWeightContent;
    @BindView(R.id.activity_weight_set_target)
    TextView activityWeightSetTarget;
    @BindView(R.id.activity_weight_chart)
    TextView activityWeightChart;
    @BindView(R.id.activity_weight_body_fat_chart)
    TextView activityWeightBodyFatChart;
    @BindView(R.id.activity_weight_target_value)
    TextView activityWeightTargetValue;
    @BindView(R.id.activity_weight_value_unit)
    TextView activityWeightValueUnit;
    @BindView(R.id.weight_measure_rl)
    RelativeLayout weightMeasureRl;
    @BindView(R.id.weight_measure_nodtat)
    TextView weightMeasureNodtat;
    @BindView(R.id.weight_target_rl)
    RelativeLayout weightTargetRl;
    @BindView(R.id.weight_target_nodtat)
    TextView weightTargetNodtat;

    /**
     * Starts empty, so a set-target tap before any data arrives passes "". Only a success with
     * status other than 3 overwrites it, so a later status-3 result leaves the earlier target in
     * place.
     */
    private String target_weight = "";

    /**
     * Assigned in onCreate before initData runs; initData dereferences it, so the loading call
     * must stay after this assignment.
     */
    private RCIndicatorRequest rcIndicatorData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_main);
        // Must come after setContentView, because binding searches the window's decor view for the
        // ids.
        ButterKnife.bind(this);
        rcIndicatorData = RCIndicatorImpl.getInstance(mContext);
        mRcHeadUtil.setTitle("体重");
        mRcHeadUtil.setRightButton("绑定硬件", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceFunctionListActivity.gotoActivity(mContext, 4014);
            }
        });
        // initView sets the typeface and listeners on bound fields, so it depends on the bind
        // above; initData then fills the same views.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Reloading here refreshes the screen after returning from the entering or target screens.
        // Together with the call in onCreate, a first launch fetches twice.
        super.onResume();
        initData();
    }

    private void initData() {
        // Message 1 is sent before the request and message 0 in both callbacks, so each request
        // ends with a 0 whether it fails or succeeds.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getWeightData(new RCIndicatorWeightListener() {
            @Override
            public void getDataError(int netCode, String msg) {
                // On error no view is touched, so the screen keeps the previous load's content, or
                // the layout defaults on a first load.
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess(RCIndicatorWeightDTO data) {
                mRcHandler.sendMessage(0);
                // Status 3 hides the measure and target rows and shows the two no-data texts;
                // every other status does the reverse before filling the fields.
                if (data.getStatus() != 3) {
                    weightMeasureRl.setVisibility(View.VISIBLE);
                    weightMeasureNodtat.setVisibility(View.GONE);
                    weightTargetRl.setVisibility(View.VISIBLE);
                    weightTargetNodtat.setVisibility(View.GONE);
                    activityWeightDataFrom.setText("来源 : " + data
                            .getSource_name());
                    activityWeightMeasure
                            .setText("测量于 : " + RCDateUtil.formatTime("" + data
                                    .getWeight_date(), "yyyy-MM-dd HH:mm:ss"));
                    // Only status 1 shows the top label, the numeric value at size 31 and the
                    // unit. Other non-3 statuses show "保持体重" at size 25, with no label and no
                    // unit.
                    if (data.getStatus() == 1) {
                        activityWeightValueName.setText(data.getTop());
                    } else {
                        activityWeightValueName.setText("");
                    }
                    if (data.getStatus() == 1) {
                        activityWeightValue.setText(data.getValue
                                ());
                        activityWeightValueUnit.setVisibility(View
                                .VISIBLE);
                        activityWeightValue.setTextSize(31);
                    } else {
                        activityWeightValue.setText("保持体重");
                        activityWeightValue.setTextSize(25);
                        activityWeightValueUnit.setVisibility(View
                                .GONE);
                    }


                    activityWeightTargetValue.setText("目标 : " + data
                            .getTarget());

                    // Kept so the set-target listener can pass the current target to
                    // SettingNewTargetActivity.
                    target_weight = data.getTarget();

                    // The measure time uses DateUtil.getIndexTime on the raw date. The target time
                    // below goes through RCDateUtil with a date-only pattern.
                    weightMeasureTime
                            .setText(DateUtil.getIndexTime(data
                                    .getWeight_date()));
                    weightMeasureValue
                            .setText(data.getWeight());
                    weightMeasureValueContent
                            .setText(data.getWeight_desc());
                    weightTargetTime
                            .setText(RCDateUtil.formatTime(""+data.getTarget_date(),

                                    "yyyy-MM-dd"));
                    weightTargetValue.setText(data.getTarget_weight());
                    weightTargetValueContent.setText(data.getTarget_desc());

                    // The colour is reset here because the no-data branch sets grey. Views persist
                    // across onResume reloads, so without this reset a status-3 load followed by a
                    // data load would leave the suggestion grey.
                    activityWeightContent
                            .setTextColor(mContext.getResources().getColor(R.color.app_text_color));
                    activityWeightContent
                            .setText(data.getSuggest());

                } else {
                    // Only visibility changes for the lower rows; their texts from an earlier load
                    // stay in the hidden views.
                    weightMeasureRl.setVisibility(View.GONE);
                    weightMeasureNodtat.setVisibility(View.VISIBLE);
                    weightTargetRl.setVisibility(View.GONE);
                    weightTargetNodtat.setVisibility(View.VISIBLE);

                    activityWeightDataFrom.setText("来源 : - -");
                    activityWeightMeasure.setText("测量于 : - -");
                    activityWeightValueName.setText("");
                    activityWeightValue.setText("请测量");
                    activityWeightValue.setTextSize(25);
                    activityWeightValueUnit.setVisibility(View.GONE);
                    // The displayed target is blanked here, but target_weight keeps its last
                    // value.
                    activityWeightTargetValue.setText("");

                    activityWeightContent.setTextColor(Color.parseColor("#999999"));
                    activityWeightContent.setText(mContext.getString(R.string.weight_suggest_nodata));
                }
            }
        });
    }

    private void initView() {
        // The custom typeface is set once here; the later setTextSize calls in initData change
        // only the size.
        activityWeightValue.setTypeface(RCFontCustom.getTf(mContext));
        activityWeightSetTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // target_weight is read at click time, so it carries whatever the most recent
                // successful load stored.
                SettingNewTargetActivity.gotoActivity(mContext,
                        target_weight);
            }
        });
        activityWeightValueRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user comes back from the entering screen, onResume reloads, so a newly
                // entered weight shows up.
                startActivity(new Intent(mContext, WeightEnteringActivity.class));
            }
        });
        activityWeightChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCIndexWeightActivity.goActivity(mContext);
            }
        });
        activityWeightBodyFatChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCIndexBodyFatActivity.goActivity(mContext);
            }
        });
    }
}
