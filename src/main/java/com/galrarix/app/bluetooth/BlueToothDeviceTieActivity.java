package com.galrarix.app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * 手串的详情页面: the band's picture and description, and a button that opens the scan for it. On
 * a phone without Bluetooth 4.0 the button can't be pressed.
 */
public class BlueToothDeviceTieActivity extends BaseActivity {

    private MyDeviceParticularsDTO myDeviceParticularsDTO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mogco_blue_tooth_device);
        myDeviceParticularsDTO = (MyDeviceParticularsDTO) getIntent().getSerializableExtra("device_data");
        if (myDeviceParticularsDTO == null) {
            finishActivity();
            return;
        }
        mRcHeadUtil.setTitle(myDeviceParticularsDTO.getDevice_name());
        ImageDownUtil.downLoaderImageFromUrl(myDeviceParticularsDTO.getDevice_logo(),
                (ImageView) findViewById(R.id.iv_binding), ImageDownUtil.IMAGE_TYPE_HEAD);
        ((TextView) findViewById(R.id.tv_scan_situation)).setText(myDeviceParticularsDTO.getDevice_name());
        ((TextView) findViewById(R.id.tv_scan_situation_below)).setText(myDeviceParticularsDTO.getDevice_title());
        ((TextView) findViewById(R.id.blue_binding_device_introduce1)).setText(myDeviceParticularsDTO.getDevice_desc());

        Button toTie = (Button) findViewById(R.id.btn_yuandu_to_tie);
        if (!BlueUtil.checkPhoneSupportBLE(mContext)) {
            toTie.setEnabled(false);
            toTie.setText("您的手机版本不支持");
            toTie.setBackgroundResource(R.color.app_button_no);
        }
        toTie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same intent goes on, so the scan screen gets device_data too.
                Intent intent = getIntent();
                intent.setClass(mContext, BlueToothScanActivity.class);
                startActivity(intent);
            }
        });
        BlueUtil.blueOpen(mContext, BluetoothAdapter.getDefaultAdapter());
    }
}
