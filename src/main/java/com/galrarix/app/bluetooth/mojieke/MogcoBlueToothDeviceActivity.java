/*
 * Detail screen for a Bluetooth device record passed in the intent under "device_data". It fills
 * the header, logo, name, title and description from the record, and its bind button forwards the
 * same intent to MogcoBlueToothScanActivity. During creation it closes when no record arrived, and
 * disables the button when the OS API level is below the record's required version or the phone
 * lacks BLE. As its last step it asks BlueUtil to prompt for turning Bluetooth on.
 */
package com.galrarix.app.bluetooth.mojieke;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.bluetooth.BlueUtil;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * 蓝牙耳机的详情页面，用来判断手机是否支持蓝牙4.0
 * 
 * 
 */
public class MogcoBlueToothDeviceActivity extends BaseActivity {

	private Button btn_yuandu_to_tie;
	private MyDeviceParticularsDTO myDeviceParticularsDTO;
	private TextView tv_scan_situation_below;
	private TextView tv_scan_situation;
	private TextView blue_binding_device_introduce1;
	private ImageView iv_binding;
	private BluetoothAdapter mBluetoothAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mogco_blue_tooth_device);

		if (getIntent().hasExtra("device_data")) {
			myDeviceParticularsDTO = (MyDeviceParticularsDTO) getIntent()
					.getSerializableExtra("device_data");
		}

		// The return keeps initialize from reading a null record.
		if (myDeviceParticularsDTO == null) {
			finishActivity();
			return;
		}

		// 初始化蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		initialize();

		// 18 is the fallback when the version string is not an integer. For example, "4.0" fails
		// parseInt, so ver stays 18.
		int ver = 18;

		try {
			ver = Integer.parseInt(myDeviceParticularsDTO.getBlueTooth().getVersion());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// 如果系统版本号低于设备要求的版本或不支持BLE，让按钮不可以连接
		if ((Build.VERSION.SDK_INT < ver)
				|| !(getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE))) {
			DYUtilLog.d("DongYa", "设备不支持蓝牙4.0");
			btn_yuandu_to_tie.setEnabled(false);
			btn_yuandu_to_tie.setText("您的手机版本不支持");
			btn_yuandu_to_tie.setBackgroundResource(R.color.app_button_no);

		}

		// Runs even when the button was disabled, so the prompt to turn Bluetooth on can still
		// appear.
		BlueUtil.blueOpen(mContext, mBluetoothAdapter);

	}

	private void initialize() {
		
		HeadUtils.initHead(this, myDeviceParticularsDTO.getDevice_name());
		iv_binding = (ImageView) findViewById(R.id.iv_binding);
		tv_scan_situation = (TextView) findViewById(R.id.tv_scan_situation);
		tv_scan_situation_below = (TextView) findViewById(R.id.tv_scan_situation_below);
		blue_binding_device_introduce1 = (TextView) findViewById(R.id.blue_binding_device_introduce1);

		btn_yuandu_to_tie = (Button) findViewById(R.id.btn_yuandu_to_tie);

		// 绑定设备（跳转到蓝牙扫描界面）
		btn_yuandu_to_tie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Reuses this screen's intent so the scan screen receives the same "device_data"
				// extra. Only the target class is changed.
				Intent intent = getIntent();
				intent.setClass(MogcoBlueToothDeviceActivity.this,
						MogcoBlueToothScanActivity.class);
				startActivity(intent);
			}
		});

		ImageDownUtil.downLoaderImageFromUrl(
				myDeviceParticularsDTO.getDevice_logo(), iv_binding, ImageDownUtil.IMAGE_TYPE_HEAD);

		tv_scan_situation.setText(myDeviceParticularsDTO.getDevice_name());

		tv_scan_situation_below.setText(myDeviceParticularsDTO.getDevice_title());

		blue_binding_device_introduce1.setText(myDeviceParticularsDTO
				.getDevice_desc());

	}

}
