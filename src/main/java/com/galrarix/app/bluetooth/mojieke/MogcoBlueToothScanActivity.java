/*
 * Lists the bonded Bluetooth devices whose names match the expected device, and shows bind
 * progress in a status area above the list. onCreate reads the device record from the intent,
 * looks up the views, then builds the list; onResume builds it again, so devices paired in system
 * settings appear after the user returns. Since onResume follows onCreate, the list is built twice
 * on first show, which is harmless because each build starts from a new adapter. The list adapter
 * drives the status area by calling UpdataUI with one of the BIND_* constants.
 */
package com.galrarix.app.bluetooth.mojieke;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrarix.app.bluetooth.BlueUtil;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.io.IOException;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MogcoBlueToothScanActivity extends BaseActivity {

	private ListView blueList;
	private TextView tvscansituation;
	private TextView tvScanSituationBelow;
	private MogcoListAdapter mMogcoListAdapter;

	private ImageView ivbinding;
	private GifImageView ivbindingLoading;
	private Handler mHandler;
	/** 扫描状态 */
	public boolean mScanning;
	/** 开始 */
	public static final int BIND_WAIT = 0x00;
	/** 连接指定设备成功 */
	public static final int BIND_SUCCESS = 0x01;
	/** 等待连接 */
	public static final int BINDING = 0x02;
	/** 绑定失败 */
	public static final int BIND_ERROR = 0x03;
	private BluetoothAdapter mBtAdapter;
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	private Button btn_mogco_bind;

	/**
	 * Device record from the "device_data" extra; it supplies the comma-separated name list used
	 * for matching and is handed to the adapter.
	 */
	private MyDeviceParticularsDTO myDeviceParticularsDTO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue_tooth_scan);
		HeadUtils.initHead(mContext,"绑定设备");
		mHandler = new Handler();

		// Without the extra the record stays null, yet the matching loop reads its name list, so
		// the record must be present whenever any device is bonded.
		if (getIntent().hasExtra("device_data"))
			myDeviceParticularsDTO = (MyDeviceParticularsDTO) getIntent()
					.getSerializableExtra("device_data");

		// initView must run first: initData sets the adapter on blueList, which initView looks up.
		initView();
		initData(true);
	}

	private void initView() {
		blueList = (ListView) findViewById(R.id.blueList);
		tvscansituation = (TextView) findViewById(R.id.tv_scan_situation);
		ivbinding = (ImageView) findViewById(R.id.iv_binding);
		tvScanSituationBelow = (TextView) findViewById(R.id.tv_scan_situation_below);
		ivbindingLoading = (GifImageView) findViewById(R.id.iv_binding_load);
		btn_mogco_bind = (Button) findViewById(R.id.btn_mogco_bind);
		// Shows the waiting state; this needs every status view found above.
		UpdataUI(BIND_WAIT);
		btn_mogco_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the system Bluetooth settings so the user can pair there; onResume
				// re-reads the bonded devices on return.
				Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Passing false stops the toast and the settings screen from reopening on every return
		// when nothing is paired.
		initData(false);
	}

	private void initData(boolean toast) {
		// A new adapter on each call rebuilds the list from scratch instead of appending to the
		// previous one.
		mMogcoListAdapter = new MogcoListAdapter(MogcoBlueToothScanActivity.this, myDeviceParticularsDTO);
		blueList.setAdapter(mMogcoListAdapter);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		BlueUtil.blueOpen(mContext, mBtAdapter);
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
                // Example: "ABC,XYZ" gives ["ABC","XYZ"], and a bonded device named "my abc-1"
                // matches because "MY ABC-1" contains "ABC" once both sides are upper-cased.
                String[] names = myDeviceParticularsDTO.getBlueTooth().getDevice_name().split(",");
				DYUtilLog.d(device.getBondState()+"<---");
                for (String name : names) {
                    // 已配对设备的名称可能为空
                    if (device.getName() != null && device.getName().toUpperCase().contains(name.toUpperCase())) {
                        // Distance -1 means unknown, so the row shows no distance; addDevice
                        // ignores a device already listed, so one matching several names is added
                        // once.
                        mMogcoListAdapter.addDevice(device, -1);
                    }
                }
			}
			mMogcoListAdapter.notifyDataSetChanged();
		}else if(toast){
			Toast.makeText(this,"请先连接设备",Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
			startActivity(intent);
		}
	}

	/**
	 * Switches the status area between the four BIND_* states; any other value leaves the views
	 * unchanged.
	 */
	public void UpdataUI(int bindState) {
		switch (bindState) {
			case BIND_WAIT:
				ivbindingLoading.setVisibility(View.GONE);
				ivbinding.setVisibility(View.VISIBLE);
				tvScanSituationBelow.setVisibility(View.VISIBLE);

				ivbinding.setImageResource(R.mipmap.ic_binding_complete);
				tvscansituation.setText(R.string.my_device_text_wait);
				break;
			case BINDING:
				tvscansituation.setText(R.string.my_device_text_binding);
				ivbinding.setVisibility(View.GONE);
				ivbindingLoading.setVisibility(View.VISIBLE);
				tvScanSituationBelow.setVisibility(View.VISIBLE);
				// If the GIF fails to load, the error is only printed and the loading view stays
				// visible without a new image.
				try {
					GifDrawable gifFromResource = new GifDrawable(getResources(), R.mipmap.tiao_zhuan_jia_zai);
					gifFromResource.setLoopCount(1000);
					ivbindingLoading.setImageDrawable(gifFromResource);

				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case BIND_ERROR:
				ivbindingLoading.setVisibility(View.GONE);
				ivbinding.setVisibility(View.VISIBLE);
				// Error and success hide the lower hint text, while waiting and binding show it.
				tvScanSituationBelow.setVisibility(View.GONE);

				ivbinding.setImageResource(R.mipmap.ic_binding_complete);
				tvscansituation.setText(R.string.my_device_text_error);
				break;
			case BIND_SUCCESS:
				ivbindingLoading.setVisibility(View.GONE);
				ivbinding.setVisibility(View.VISIBLE);
				tvScanSituationBelow.setVisibility(View.GONE);

				ivbinding.setImageResource(R.mipmap.ic_binding_complete);
				tvscansituation.setText(R.string.my_device_text_success);
				break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

}
