/*
 * Blood-pressure management host screen. It sets the title, adds a header button that opens the
 * device function list, and places the main blood-pressure fragment into the framework frame
 * layout.
 */
package com.galrarix.app.bp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrarix.app.bp.fragment.BPManageMainFragment;
import com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity;
import com.galrarix.lib.base.R;
import com.galrarix.manger.BaseActivity;

/**
 * 血压管理界面
 *
 */
public class BPManageActivity extends BaseActivity {

    /**
     * Starts the screen with no extras.
     */
    public static void goActivity(Context context) {
        context.startActivity(
                new Intent(context, BPManageActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle("血压管理").setRightButton("绑定硬件",
                                                     new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             // Passes 4012, the same value
                                                             // MonitoringReportActivity sends as indicator_id.
                                                             DeviceFunctionListActivity.gotoActivity(mContext, 4012);
                                                         }
                                                     });
        // The main fragment fills the frame layout set as the content view just above.
        showContent(R.id.rc_view_framelayout_main, BPManageMainFragment.newInstance());
    }


}
