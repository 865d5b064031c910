/*
 * Shows a blood-pressure monitoring report loaded from the server. The optional report_id extra
 * picks a report; without it the request carries "-1". The response's result object decides what
 * appears. A positive start_date shows the report fragment with the whole result as a JSON string.
 * Otherwise a fragment shows the next_date value. A history button is added only when the screen
 * was opened without a report id.
 */
package com.galrarix.app.bp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrarix.app.bp.fragment.MonitoringReportFragment;
import com.galrarix.app.bp.fragment.MonitoringReportNoneFragment;
import com.galrarix.lib.base.R;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.indicator.report.bean.BeanGetBPReport;

import org.json.JSONObject;

/**
 * 监测报告界面
 *
 */
public class MonitoringReportActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle("监测报告");
        // The request starts as soon as the screen is created, so content appears only after the
        // response.
        getReportData();
    }

    private void getReportData() {
        // Sends 1 before the request; both callbacks send 0 afterwards.
        mRcHandler.sendMessage(1);
        BeanGetBPReport beanGetBPReport = new BeanGetBPReport();
        beanGetBPReport.setActionName("/p/health/report/");
        // A missing extra gives -1, which is sent as the string "-1".
        beanGetBPReport.setReport_id(getIntent().getIntExtra("report_id", -1) + "");
        // Sends the same 4012 value that BPManageActivity passes to the device list.
        beanGetBPReport.setIndicator_id("4012");
        RCRequestNetwork
                .NetWorkGetData(mContext, beanGetBPReport, Request.Method.GET,
                                new IResponseData() {
                                    @Override
                                    public void getDataSucceedListener(JSONObject returnUser) {
                                        // Both checks are needed: optLong gives 0 for a missing or
                                        // non-numeric value, and 0 falls to the no-report branch.
                                        // For example, a start_date of 1 shows the report, while 0
                                        // shows the next-date fragment.
                                        if (returnUser.optJSONObject("result").has("start_date")
                                                && returnUser.optJSONObject("result")
                                                .optLong("start_date") > 0) {
                                            showContent(
                                                    R.id.rc_view_framelayout_main,
                                                    MonitoringReportFragment
                                                            .newInstance(
                                                                    returnUser
                                                                            .optJSONObject(
                                                                                    "result")
                                                                            .toString()));

                                            // -1 means no report id was passed in, so only that
                                            // case gets the history button.
                                            if (getIntent()
                                                    .getIntExtra("report_id",
                                                                 -1) == -1) {
                                                mRcHeadUtil.setRightButton(
                                                        "历史报告",
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View view) {
                                                                MonitoringReportHistoryActivity
                                                                        .goActivity(mContext);
                                                            }
                                                        }
                                                );
                                            }

                                        } else
                                            showContent(
                                                    R.id.rc_view_framelayout_main,
                                                    MonitoringReportNoneFragment
                                                            .newInstance(returnUser
                                                                                 .optJSONObject(
                                                                                         "result")
                                                                                 .optLong("next_date")));
                                        // Sent after either fragment is shown.
                                        mRcHandler.sendMessage(0);
                                    }

                                    @Override
                                    public void getDataErrorListener(String error, int code) {
                                        // On error no fragment is added, so only the title remains
                                        // and the frame stays empty.
                                        mRcHandler.sendMessage(0);
                                    }
                                });
    }

    /**
     * Opens the report with no report_id extra, so the request sends "-1" and the history button
     * is offered.
     */
    public static void goActivity(Context context) {
        context.startActivity(
                new Intent(context, MonitoringReportActivity.class));
    }

    /**
     * Opens a specific report; with any id other than -1, no history button is added.
     */
    public static void goActivity(Context context, int report_id) {
        Intent intent = new Intent(context, MonitoringReportActivity.class);
        intent.putExtra("report_id", report_id);
        context.startActivity(intent);
    }


}
