/*
 * Hosts RCIndexBloodOxygenFragment. goActivity packs source_id, from_time and user_id into the
 * launch intent. onCreate sets the shared indicator layout, a header title and a right button that
 * opens the device list for indicator 4011. It then shows the fragment built from those extras.
 */
package com.galrarix.platform.indicator.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.RCIndicatorConfig;
import com.galrarix.platform.indicator.record.fragment.RCIndexBloodOxygenFragment;

public class RCIndexBloodOxygenActivity extends RCBaseActivity {

    /**
     * These keys must match the ones read in onCreate; a mismatched key yields the -1 default
     * there instead of the caller's value.
     */
    public static void goActivity(Context context, int source_id, long from_time, long user_id) {
        Intent intent = new Intent(context, RCIndexBloodOxygenActivity.class);
        intent.putExtra("source_id", source_id);
        intent.putExtra("from_time", from_time);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_indicator_base);

        mRcHeadUtil.setTitle("血氧详情");
        mRcHeadUtil.setRightButton("测量设备", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCTPJump.ActivityJump(mContext, RCIndicatorConfig.jumpDeviceURL(4011));
            }
        });


        // Any extra absent from the intent reaches the fragment as -1.
        showContent(R.id.activity_indicator_base_layout, RCIndexBloodOxygenFragment.newInstance(getIntent().getIntExtra("source_id", -1),
                getIntent().getLongExtra("from_time", -1),
                getIntent().getLongExtra("user_id", -1)));
    }
}
