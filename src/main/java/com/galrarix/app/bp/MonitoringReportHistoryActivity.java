package com.galrarix.app.bp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.app.bp.fragment.MonitoringReportHistoryFragment;
import com.galrarix.lib.base.R;
import com.galrarix.manger.BaseActivity;

/**
 * 历史监测报告: the list of earlier blood pressure monitoring reports.
 */
public class MonitoringReportHistoryActivity extends BaseActivity {

    public static void goActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
        context.startActivity(new Intent(context, MonitoringReportHistoryActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle("历史报告");
        // The report list fragment fills the frame under the head bar.
        showContent(R.id.rc_view_framelayout_main, MonitoringReportHistoryFragment.newInstance());
    }
}
