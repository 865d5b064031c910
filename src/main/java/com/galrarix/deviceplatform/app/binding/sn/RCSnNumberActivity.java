package com.galrarix.deviceplatform.app.binding.sn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.request.impl.RCDeviceOperationRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCRequestSuccessListener;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCToast;

/**
 * 序列号绑定: binds the device model given as "device_id" by the serial number and the code
 * printed on the device.
 */
public class RCSnNumberActivity extends RCBaseActivity {

    private int deviceId;

    public static void gotoActivity(Context context, int deviceId) {
        context.startActivity(new Intent(context, RCSnNumberActivity.class).putExtra("device_id", deviceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_sn_number);
        mRcHeadUtil.setTitle(getString(R.string.device_sn_binding));
        // 0 when the extra is missing.
        deviceId = getIntent().getIntExtra("device_id", 0);
        final EditText sn = (EditText) findViewById(R.id.rc_sn_number_sn);
        final EditText code = (EditText) findViewById(R.id.rc_sn_number_code);
        findViewById(R.id.rc_sn_number_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the serial number is required. The code may be empty, and both are sent
                // trimmed.
                if (sn.getText().toString().trim().equals("")) {
                    RCToast.Center(mContext, getString(R.string.device_sn_hint));
                    return;
                }
                // This 1 is matched by a 0 in both callbacks.
                mRcHandler.sendMessage(1);
                RCDeviceOperationRequestImpl.getInstance(mContext).doSNBinding(new RCRequestSuccessListener() {
                    @Override
                    public void getDataError(int errorCode, String errorMsg) {
                        mRcHandler.sendMessage(0);
                        RCToast.Center(mContext, errorMsg);
                    }

                    @Override
                    public void getDataSuccess() {
                        mRcHandler.sendMessage(0);
                        RCToast.Center(mContext, getString(R.string.device_binding_ok));
                        finishActivity();
                    }
                }, deviceId, sn.getText().toString().trim(), code.getText().toString().trim());
            }
        });
    }
}
