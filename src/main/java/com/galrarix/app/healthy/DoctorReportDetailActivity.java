/*
 * Shows one section of a report. goActivity packs the record as a JSON string and a type number
 * into the intent. onCreate uses the type to pick a title and a fragment built from that JSON.
 * Only the advice and assessment types produce a fragment.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.galrarix.app.healthy.fragment.DoctorReportAdviceFragment;
import com.galrarix.app.healthy.fragment.DoctorReportAssessmentFragment;
import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;
import com.galrarix.lib.base.R;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.BaseFragment;

public class DoctorReportDetailActivity extends BaseActivity {


    public static final int CHOOSRTYPE_TASK = 0;
    public static final int CHOOSRTYPE_ADVICE = 1;
    public static final int CHOOSRTYPE_ASSESSMENT = 2;

    public static void goActivity(Context context, int type, RCHealthRxclusiveRecordDTO recordDTO) {
        Intent intent = new Intent(context, DoctorReportDetailActivity.class);
        // Gson turns the record into JSON so it can travel as a String extra, and the fragments'
        // newInstance receives that string.
        intent.putExtra("dto", new Gson().toJson(recordDTO).toString());
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);

        if (!getIntent().hasExtra("type") || !getIntent().hasExtra("dto")) {
            finishActivity();
        }

        BaseFragment fragment = null;
        // A missing type reads as -1 and, like CHOOSRTYPE_TASK, falls to default with no fragment.
        switch (getIntent().getIntExtra("type", -1)) {
            case CHOOSRTYPE_ADVICE:
                mRcHeadUtil.setTitle("健康建议");
                fragment = DoctorReportAdviceFragment.newInstance(getIntent().getStringExtra("dto"));
                break;
            case CHOOSRTYPE_ASSESSMENT:
                mRcHeadUtil.setTitle("健康评估");
                fragment = DoctorReportAssessmentFragment.newInstance(getIntent().getStringExtra("dto"));
                break;
            case CHOOSRTYPE_TASK:
            default:
                break;

        }


        // With no fragment, the frame layout stays empty.
        if (fragment != null)
            showContent(R.id.rc_view_framelayout_main, fragment);
    }


}
