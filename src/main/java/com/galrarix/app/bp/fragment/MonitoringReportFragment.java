/*
 * Renders one blood-pressure monitoring report from a JSON string that newInstance stores in the
 * arguments. onCreateView binds the views with ButterKnife, parses the string into jsonInfo, and
 * calls insetData. insetData fills the date range, the measurement total, the advice text and one
 * shaded row per reading, then calls getReportData to build the horizontal bar chart. If parsing
 * fails, jsonInfo stays null and none of the views are filled.
 */
package com.galrarix.app.bp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galrarix.base.chart.RCTransverseBarChart;
import com.galrarix.base.chart.dto.YTransverseBarEntity;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringReportFragment extends BaseFragment {

    @BindView(R.id.bp_monitoring_report_top_date)
    TextView bpMonitoringReportTopDate;
    @BindView(R.id.bp_monitoring_report_test_number)
    TextView bpMonitoringReportTestNumber;
    @BindView(R.id.bp_monitoring_report_chart)
    RCTransverseBarChart bpMonitoringReportChart;
    @BindView(R.id.bp_monitoring_report_plan_btn)
    TextView bpMonitoringReportPlanBtn;
    /**
     * Result of ButterKnife.bind. onDestroyView must release it once.
     */
    Unbinder unbinder;
    @BindView(R.id.bp_monitoring_report_test_info)
    TextView bpMonitoringReportTestInfo;
    @BindView(R.id.bp_monitoring_report_data_list)
    LinearLayout bpMonitoringReportDataList;
    /**
     * Parsed report. Stays null when the argument string cannot be parsed.
     */
    private JSONObject jsonInfo = null;

    /**
     * 加载报告数据
     */
    private void getReportData() {
        JSONArray reportArr = jsonInfo.optJSONArray("report_count");
        List<YTransverseBarEntity> reportBarList = new ArrayList<>();
        // Each entry is inserted at index 0, which reverses the order. For example, JSON items [A,
        // B, C] reach the chart as [C, B, A].
        for (int i = 0; i < reportArr.length(); i++) {
            JSONObject reportItem = reportArr.optJSONObject(i);
            YTransverseBarEntity entity = new YTransverseBarEntity();
            entity.setYText(reportItem.optString("name"));
            entity.setDataValue(reportItem.optInt("count"));
            // Color.parseColor throws IllegalArgumentException unless "color" is a form it
            // accepts, such as "#RRGGBB".
            entity.setBarColor(Color.parseColor(reportItem.optString("color")));
            reportBarList.add(0,entity);
        }
        // Passes the list to the chart with "次" as the unit label.
        bpMonitoringReportChart.setItemNumber(reportBarList, "次");
    }

    /**
     * @description 加载数据显示
     */
    private void insetData() {
        // Skips all rendering when parsing failed in onCreateView.
        if (jsonInfo == null)
            return;
        // start_date and end_date are read as longs and passed to RCDateUtil as strings, then
        // joined with " 至 ".
        bpMonitoringReportTopDate.setText(RCDateUtil.formatTime(jsonInfo.optLong("start_date") + "", "yyyy-M-d")
                + " 至 " + RCDateUtil.formatTime(jsonInfo.optLong("end_date") + "", "yyyy-M-d"));
        bpMonitoringReportTestNumber.setText(String.format("(一共测量%d次)", jsonInfo.optInt("total")));
        bpMonitoringReportTestInfo.setText(jsonInfo.optString("suggest"));
        bpMonitoringReportPlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs after ButterKnife.bind, and a View keeps only one click listener. This
                // route jump therefore replaces the binding's listener that would call
                // onViewClicked.
                RCTPJump.ActivityJump(mActivity, "rctp://android##com.galrarix.deviceplatform.app.targetplan.WeekTargetChooseActivity##{\"type_id\":1003,\"title\":\"血压监测\"}");
            }
        });

        JSONArray dataArr = jsonInfo.optJSONArray("datas");
        // The null check makes a missing "datas" array produce no rows instead of an exception.
        for (int i = 0; dataArr != null && i < dataArr.length(); i++) {
            JSONObject reading = dataArr.optJSONObject(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.fragment_bloodp_monitoring_report_list, null);
            // Odd rows get the tinted background. Row 0 keeps the layout default, row 1 is shaded,
            // and so on.
            if (i % 2 != 0) {
                layout.setBackgroundColor(Color.parseColor("#f5f6fd"));
            }
            ((TextView) layout.findViewById(R.id.fragment_bp_monitoring_report_list_time)).setText(RCDateUtil.formatTime(reading.optLong("data_time") + "", "yyyy-MM-dd HH:mm"));
            ((TextView) layout.findViewById(R.id.fragment_bp_monitoring_report_list_hb)).setText(reading.optInt("systolic") + "");
            ((TextView) layout.findViewById(R.id.fragment_bp_monitoring_report_list_lb)).setText(reading.optInt("diastolic") + "");
            // Rows are appended to whatever the list layout already holds. Because onCreateView
            // inflates a fresh layout each time, rows do not pile up across view recreations.
            bpMonitoringReportDataList.addView(layout);
        }

        getReportData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloodp_monitoring_report_main, null);
        unbinder = ButterKnife.bind(this, view);
        try {
            // JSONException is caught and only logged, which leaves jsonInfo null so insetData
            // returns early.
            jsonInfo = new JSONObject(getArguments().getString("json_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        insetData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the plan button's listener after the view is gone.
        unbinder.unbind();
    }

    /**
     * The string is stored unparsed and is parsed again on every onCreateView.
     */
    public static MonitoringReportFragment newInstance(String jsonstr) {
        Bundle bundle = new Bundle();
        bundle.putString("json_info", jsonstr);
        MonitoringReportFragment fragment = new MonitoringReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reached only when jsonInfo is null. Otherwise insetData has already replaced the listener
     * that calls this method.
     */
    @OnClick({R.id.bp_monitoring_report_plan_btn})
    public void onViewClicked() {

    }
}
