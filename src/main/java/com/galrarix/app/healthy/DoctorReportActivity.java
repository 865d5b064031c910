/*
 * Shows one health report for a user: onCreate reads the optional record_id and user_id extras,
 * binds the views and calls getData. On success, getData's listener stores the returned record in
 * recordDTO and runs initViewData. initViewData builds the header and chooses which of the report
 * layout or the empty-state layouts is visible from the record's status. onViewClicked reads the
 * same recordDTO to open follow-up screens, so clicks do nothing until a load has succeeded.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;
import com.galrarix.deviceplatform.request.impl.RCHealthRecordRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCHealthRxclusiveRecordListener;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.manger.BaseActivity;
import com.galrarix.sdk.familydoctor.app.RCFDQuestionActivity;
import com.zendaza.dongya.R;

public class DoctorReportActivity extends BaseActivity {

    @BindView(R.id.tv_doctor_report_prefect)
    TextView tvDoctorReportPrefect;
    @BindView(R.id.tv_doctor_report_empty3_date)
    TextView tvDoctorReportEmpty3Date;
    @BindView(R.id.tv_doctor_report_empty2_date)
    TextView tvDoctorReportEmpty2Date;
    @BindView(R.id.tv_doctor_report_offline_address)
    TextView tvDoctorReportOfflineAddress;
    @BindView(R.id.ll_doctor_report)
    LinearLayout llDoctorReport;
    @BindView(R.id.ll_doctor_report_empty1)
    LinearLayout llDoctorReportEmpty1;
    @BindView(R.id.ll_doctor_report_empty3)
    LinearLayout llDoctorReportEmpty3;
    @BindView(R.id.ll_doctor_report_empty4)
    LinearLayout llDoctorReportEmpty4;
    @BindView(R.id.ll_doctor_report_empty2)
    LinearLayout llDoctorReportEmpty2;
    @BindView(R.id.doctor_report_main_period_time)
    TextView doctorReportMainPeriodTime;
    @BindView(R.id.doctor_report_main_list1)
    ImageView doctorReportMainList1;
    @BindView(R.id.doctor_report_main_list2)
    ImageView doctorReportMainList2;
    @BindView(R.id.doctor_report_main_list3)
    ImageView doctorReportMainList3;
    @BindView(R.id.doctor_report_main_period_time2)
    TextView doctorReportMainPeriodTime2;


    /**
     * Stays -1 unless the launching intent carries record_id; a value above zero hides the right
     * button in initViewData.
     */
    private long recordId = -1;

    /**
     * Read from the intent in onCreate, -1 when absent; sent with the request and handed to
     * HistoryReportActivity from the right button.
     */
    private long user_id = -1;

    /**
     * Null until a request succeeds; initViewData reads it without a check.
     */
    private RCHealthRxclusiveRecordDTO recordDTO;

    /**
     * The user id is sent as a decimal string, so -1 goes out as "-1". On error only the indicator
     * is stopped, so recordDTO keeps whatever it held before.
     */
    private void getData(long recordId) {
        // 1 starts the loading indicator, 0 ends it
        mRcHandler.sendMessage(1);
        RCHealthRecordRequestImpl.getInstance(mContext).loadMyExclusiveHealthRecord(1, recordId, "" + user_id, new RCHealthRxclusiveRecordListener() {
            @Override
            public void getDataError(int errorCode, String errorMessage) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess(RCHealthRxclusiveRecordDTO dto) {
                // Stored before initViewData runs, because that method reads the field rather than
                // taking the dto as a parameter.
                recordDTO = dto;
                initViewData();
                mRcHandler.sendMessage(0);
            }
        });
    }

    public static void goActivity(Context context) {

        Intent intent = new Intent(context, DoctorReportActivity.class);
        context.startActivity(intent);

    }

    /**
     * recordId stays -1 here, so initViewData offers the history button unless the status is 2 or
     * 3.
     */
    public static void goActivity(Context context, long user_id) {

        Intent intent = new Intent(context, DoctorReportActivity.class);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);

    }


    /**
     * Both period dates use the month-day pattern and stay empty when start_time is 0, so the
     * period format then receives two blank values. When an owner is present, the title is
     * prefixed with the owner's type name and "的".
     */
    private void initViewData() {
        String periodTimeFormat = getResources().getString(R.string.doctor_report_period_time);
        String startTime = "";
        String endTime = "";
        if (recordDTO.getStart_time() != 0) {
            startTime = RCDateUtil.formatTime(recordDTO.getStart_time() + "", "M月d日");
            endTime = RCDateUtil.formatTime(recordDTO.getEnd_time() + "", "M月d日");
        }
        String title = getString(R.string.healthy_doctor_report);

        RCHealthRxclusiveRecordDTO.Owners owners = recordDTO.getOwner();
        if (owners != null) {
            title = owners.getType_name() + "的" + title;
        }
        mRcHeadUtil.setTitle(title).setLeftBack();
        // With a specific record open, the history shortcut is hidden; otherwise it opens
        // HistoryReportActivity for the same user_id.
        if (recordId > 0) {
            mRcHeadUtil.setRightButtonGone();
        } else {
            mRcHeadUtil.setRightButton(getString(R.string.healthy_doctor_report), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryReportActivity.goActivity(mContext, user_id);
                }
            });
        }
        String nextTime = RCDateUtil.formatTime(recordDTO.getNext_time(), "M月d日");

        doctorReportMainPeriodTime.setText(String.format(periodTimeFormat, startTime, endTime));
        doctorReportMainPeriodTime2.setText(String.format(periodTimeFormat, startTime, endTime));

        String empty3Format = getResources().getString(R.string.doctor_report_empty3_desc);
        // Status picks the one visible layout: 0 report, 1 empty1, 2 empty3 and 3 empty2, both
        // with the next date in the empty3 format, and 4 empty4. For example, status 2 shows only
        // empty3, hides the right button, then breaks out so empty4 is hidden below.
        switch (recordDTO.getStatus()) {
            case 0:
                llDoctorReport.setVisibility(View.VISIBLE);
                llDoctorReportEmpty1.setVisibility(View.GONE);
                llDoctorReportEmpty2.setVisibility(View.GONE);
                llDoctorReportEmpty3.setVisibility(View.GONE);

                break;
            case 1:
                llDoctorReport.setVisibility(View.GONE);
                llDoctorReportEmpty1.setVisibility(View.VISIBLE);
                llDoctorReportEmpty2.setVisibility(View.GONE);
                llDoctorReportEmpty3.setVisibility(View.GONE);

                break;
            case 2:
                tvDoctorReportEmpty3Date.setText(String.format(empty3Format, nextTime));

                mRcHeadUtil.setRightButtonGone();

                llDoctorReport.setVisibility(View.GONE);
                llDoctorReportEmpty1.setVisibility(View.GONE);
                llDoctorReportEmpty2.setVisibility(View.GONE);
                llDoctorReportEmpty3.setVisibility(View.VISIBLE);

                break;
            case 3:
                tvDoctorReportEmpty2Date.setText(String.format(empty3Format, nextTime));

                mRcHeadUtil.setRightButtonGone();

                llDoctorReport.setVisibility(View.GONE);
                llDoctorReportEmpty1.setVisibility(View.GONE);
                llDoctorReportEmpty2.setVisibility(View.VISIBLE);
                llDoctorReportEmpty3.setVisibility(View.GONE);

                break;
            case 4:
                llDoctorReport.setVisibility(View.GONE);
                llDoctorReportEmpty1.setVisibility(View.GONE);
                llDoctorReportEmpty2.setVisibility(View.GONE);
                llDoctorReportEmpty3.setVisibility(View.GONE);
                llDoctorReportEmpty4.setVisibility(View.VISIBLE);
                // Returns so the line after the switch does not hide empty4 again.
                return;
            default:
                // Unknown statuses leave every layout's visibility as it was.
                return;
        }
        // Reached only from statuses 0 to 3, none of which touch empty4 themselves.
        llDoctorReportEmpty4.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a jump URL (RCTPJump) hands whole numbers on as int, the app's own callers as long
        if (getIntent().hasExtra("record_id")) {
            // For an int extra of 42, getLongExtra finds no long and returns its default, which is
            // getIntExtra's 42.
            recordId = getIntent().getLongExtra("record_id", getIntent().getIntExtra("record_id", -1));
        }
        // Read unconditionally, so with no extra under either type it stays -1.
        user_id = getIntent().getLongExtra("user_id", getIntent().getIntExtra("user_id", -1));
        // The layout must be set and ButterKnife bound before the paint calls and before getData,
        // whose success callback writes to the bound views.
        setContentView(R.layout.activity_doctor_report);
        ButterKnife.bind(this);
        tvDoctorReportPrefect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces all paint flags with the underline flag and drops anti-aliasing, so
        // anti-aliasing is switched back on here.
        tvDoctorReportPrefect.getPaint().setAntiAlias(true);

        getData(recordId);
    }


    @OnClick({R.id.tv_doctor_report_prefect, R.id.tv_doctor_report_offline_address, R.id.doctor_report_main_list1, R.id.doctor_report_main_list2, R.id.doctor_report_main_list3})
    public void onViewClicked(View view) {
        // Blocks all five views, including the question link that does not use recordDTO, until a
        // load has succeeded.
        if (recordDTO == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_doctor_report_prefect:
                RCFDQuestionActivity.goActivity(mContext, 1003);
                break;
            case R.id.tv_doctor_report_offline_address:
                break;
            case R.id.doctor_report_main_list1:
                NearThreeMonthsDataActivity.goActivity(mContext, recordDTO.getStart_time(), recordDTO.getEnd_time());
                break;
            case R.id.doctor_report_main_list2:
                // The detail screen receives the whole record, and the type constant chooses its
                // fragment.
                DoctorReportDetailActivity.goActivity(mContext, DoctorReportDetailActivity.CHOOSRTYPE_ASSESSMENT, recordDTO);
                break;
            case R.id.doctor_report_main_list3:
                DoctorReportDetailActivity.goActivity(mContext, DoctorReportDetailActivity.CHOOSRTYPE_ADVICE, recordDTO);
                break;
        }
    }
}
