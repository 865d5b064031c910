package com.galrarix.app.my;

import android.content.Intent;
import android.view.View;

import com.galrarix.app.util.JumpActivityUtil;

/**
 * bind_type 1 binds through the in-app web view and waits for its result; bind_type 2 opens
 * device_jump_url; other values do nothing.
 */
class MyDeviceBindingActivity$2 implements android.view.View.OnClickListener {

	final MyDeviceBindingActivity this$0;
	
	MyDeviceBindingActivity$2(MyDeviceBindingActivity mydevicebindingactivity) {
		super();
		this$0 = mydevicebindingactivity;
	}

	@Override
	public void onClick(View v) {
		if(this$0.mBindingData.getBind_type() == 1)
        {
            Intent intent = new Intent(this$0.mContext, MyDeviceWebViewActivity.class);
            intent.putExtra("web_data", this$0.mBindingData);
            // "groupPosition" takes precedence over "possion" when both are present, but
            // onActivityResult checks "possion" first.
            if(this$0.getIntent().hasExtra("groupPosition"))
            {
                intent.putExtra("groupPosition", this$0.group_possion);
                intent.putExtra("childPosition", this$0.child_possion);
            } else
            if(this$0.getIntent().hasExtra("possion"))
                intent.putExtra("possion", this$0.select_data_possion);
            this$0.startActivityForResult(intent, 10010);
            return;
        }
        if(this$0.mBindingData.getBind_type() == 2)
            JumpActivityUtil.ActivityJump(this$0.mContext, this$0.mBindingData.getDevice_jump_url(), "HTMLother");
	}
}
