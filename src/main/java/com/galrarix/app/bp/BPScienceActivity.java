package com.galrarix.app.bp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.app.bp.fragment.HBPCopyFragment;
import com.galrarix.lib.base.R;
import com.galrarix.manger.BaseActivity;

/**
 * 血压科普: the high blood pressure lecture videos, with the consult button.
 */
public class BPScienceActivity extends BaseActivity {

    public static void goActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
        context.startActivity(new Intent(context, BPScienceActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle("血压科普");
        // The lecture fragment fills the frame under the head bar.
        showContent(R.id.rc_view_framelayout_main, HBPCopyFragment.Companion.newInstance());
    }
}
