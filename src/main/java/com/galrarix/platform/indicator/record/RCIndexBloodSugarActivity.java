/*
 * Hosts RCIndexBloodSugarFragment. The two goActivity overloads launch it with or without
 * source_id, from_time and user_id. onCreate adds a header title and a right button jumping to the
 * device list for indicator 4016, then passes the extras to the fragment.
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
import com.galrarix.platform.indicator.record.fragment.RCIndexBloodSugarFragment;

public class RCIndexBloodSugarActivity extends RCBaseActivity {

	/**
	 * No extras are attached, so every value read in onCreate falls back to -1.
	 */
	public static void goActivity(Context context) {
		Intent intent = new Intent(context, RCIndexBloodSugarActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The key names must stay in step with onCreate, which reads them with -1 as the default.
	 */
	public static void goActivity(Context context, int source_id, long from_time, long user_id) {
		Intent intent = new Intent(context, RCIndexBloodSugarActivity.class);
		intent.putExtra("source_id", source_id);
		intent.putExtra("from_time", from_time);
		intent.putExtra("user_id", user_id);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_indicator_base);

		mRcHeadUtil.setTitle("血糖详情");

		mRcHeadUtil.setRightButton("测量设备", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RCTPJump.ActivityJump(mContext, RCIndicatorConfig.jumpDeviceURL(4016));
			}
		});

		// Missing extras arrive in the fragment as -1, e.g. when the no-argument goActivity was
		// used.
		showContent(R.id.activity_indicator_base_layout, RCIndexBloodSugarFragment.newInstance(getIntent().getIntExtra("source_id", -1), getIntent().getLongExtra("from_time", -1),
				getIntent().getLongExtra("user_id", -1)));
	}

}
