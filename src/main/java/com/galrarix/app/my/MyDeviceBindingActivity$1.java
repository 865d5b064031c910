package com.galrarix.app.my;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galrarix.util.AppInstallUtil;

/**
 * Opens the companion app if it is installed; otherwise opens app_addr with a VIEW intent so the
 * user can get the app.
 */
class MyDeviceBindingActivity$1 implements android.view.View.OnClickListener {

	final MyDeviceBindingActivity this$0;
	
	MyDeviceBindingActivity$1(MyDeviceBindingActivity mydevicebindingactivity) {
		super();
		this$0 = mydevicebindingactivity;
	}

	@Override
	public void onClick(View v) {
		if(AppInstallUtil.isInstalled(this$0.mContext, this$0.mBindingData.getApp_name()))
        {
            AppInstallUtil.launchApp(this$0.mContext, this$0.mBindingData.getApp_name());
            return;
        } else
        {
            // startActivity throws if no app can handle the parsed URI.
            Uri uri = Uri.parse(this$0.mBindingData.getApp_addr());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this$0.startActivity(intent);
            return;
        }
	}
}
