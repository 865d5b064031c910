package com.galrarix.app.my;

import android.view.View;

import com.galrarix.app.my.dialog.BMIShareDialog;

/**
 * Builds a new share dialog from the current BMI data on every tap.
 */
class MyBMIActivity$1 implements android.view.View.OnClickListener {

	final MyBMIActivity this$0;
	
	MyBMIActivity$1(MyBMIActivity mybmiactivity) {
		super();
		this$0 = mybmiactivity;
	}

	@Override
	public void onClick(View v) {
		this$0.mDialog = new BMIShareDialog(this$0.mContext, this$0.myDTO);
        this$0.mDialog.show();
	}
}
