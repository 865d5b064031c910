/*
 * Hosts RCIndexHeartRateFragment in the shared indicator layout. goActivity passes only source_id
 * and user_id; unlike its sibling activities it has no from_time. The header's right button jumps
 * to the device list for indicator 4013.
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
import com.galrarix.platform.indicator.record.fragment.RCIndexHeartRateFragment;

public class RCIndexHeartRateActivity extends RCBaseActivity {

	/**
	 * These two keys are the only extras read back in onCreate; any other extra would not reach
	 * the fragment.
	 */
	public static void goActivity(Context context, int source_id, long user_id) {
		Intent intent = new Intent(context, RCIndexHeartRateActivity.class);
		intent.putExtra("source_id", source_id);
		intent.putExtra("user_id", user_id);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_indicator_base);
		mRcHeadUtil.setTitle("心率详情");
		mRcHeadUtil.setRightButton("测量设备", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RCTPJump.ActivityJump(mContext, RCIndicatorConfig.jumpDeviceURL(4013));
			}
		});

		// The fragment takes just source_id and user_id; each defaults to -1 when absent.
		showContent(R.id.activity_indicator_base_layout, RCIndexHeartRateFragment.newInstance(getIntent().getIntExtra("source_id", -1),
				getIntent().getLongExtra("user_id", -1)));
	}

}
