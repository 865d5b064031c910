/*
 * Hosts NewCircleMainFragmgent in a plain frame layout, passing an "activity" flag set to true in
 * its arguments, and titles the header with the circle string.
 */
package com.galrarix.app.circle;

import android.os.Bundle;

import com.galrarix.app.circle.fragment.NewCircleMainFragmgent;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

public class CircleMainNewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_framelayout);
		Bundle bundle = new Bundle();
		bundle.putBoolean("activity", true);
		showContent(R.id.view_framelayout_main, new NewCircleMainFragmgent(), bundle);
		mRcHeadUtil.setTitle(getString(R.string.circle));

	}
}
