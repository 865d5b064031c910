/*
 * Hosts RCIndexBloodPressureFragment in the shared indicator layout, with a header title and a
 * right button that jumps to the device list for indicator 4012. Either goActivity overload starts
 * it. onCreate forwards source_id, from_time and user_id from the intent to the fragment.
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
import com.galrarix.platform.indicator.record.fragment.RCIndexBloodPressureFragment;

public class RCIndexBloodPressureActivity extends RCBaseActivity {

	/**
	 * Starts with no extras, so onCreate hands the fragment -1 for source_id, from_time and
	 * user_id.
	 */
	public static void goActivity(Context context) {
		Intent intent = new Intent(context, RCIndexBloodPressureActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The keys written here must equal the getIntExtra/getLongExtra keys in onCreate, or those
	 * values fall back to -1.
	 */
	public static void goActivity(Context context,
			 int source_id,long from_time,
			long user_id) {
		Intent intent = new Intent(context, RCIndexBloodPressureActivity.class);
		intent.putExtra("source_id", source_id);
		intent.putExtra("from_time", from_time);
		intent.putExtra("user_id", user_id);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_indicator_base);

		mRcHeadUtil.setTitle("血压详情");

		mRcHeadUtil.setRightButton("测量设备", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RCTPJump.ActivityJump(mContext, RCIndicatorConfig.jumpDeviceURL(4012));
			}
		});

		// The fragment takes source_id, from_time and user_id in that order, matching what
		// goActivity stores.
		showContent(
				R.id.activity_indicator_base_layout,
				RCIndexBloodPressureFragment.newInstance(getIntent().getIntExtra("source_id", -1), getIntent().getLongExtra("from_time", -1),
						getIntent().getLongExtra("user_id", -1)));
	}
}
