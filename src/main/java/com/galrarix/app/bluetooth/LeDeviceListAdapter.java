/*
 * Backs the list of scanned Bluetooth devices on BlueToothScanActivity, pairing each device with a
 * distance value, and drives binding a chosen device to the account's device record. A row button
 * click stops a running scan, connects through the BlueToothManager singleton if it is not yet
 * connected, registers a TotalDataListener and starts a sync. When a total arrives,
 * postBlueToothToServe posts the device's MAC address to the server. On success the MAC is saved
 * in DeviceMacStore, and getView compares it with each row's address to draw that row as
 * connected. The rows' callbacks share myHandler, the cached mInstance and each row's ViewHolder.
 */
package com.galrarix.app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ly.BlueToothManager;
import com.ly.TotalDataListener;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.preferences.device.DeviceMacStore;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LeDeviceListAdapter extends BaseAdapter {
	private ArrayList<BluetoothDevice> mLeDevices;
	/**
	 * Kept parallel to mLeDevices by index; addDevice, removeDevice and clear update both lists.
	 */
	private ArrayList<Double> mDistances = new ArrayList<Double>();
	private LayoutInflater mInflater;
	MyDeviceParticularsDTO myDeviceParticularsDTO;
	MyHandler myHandler;
	BlueToothScanActivity mActivity;
	BlueToothManager mInstance;

	public LeDeviceListAdapter(BlueToothScanActivity activity,
			ArrayList<BluetoothDevice> mLeDevices,
			MyDeviceParticularsDTO myDeviceParticularsDTO) {
		super();
		this.mActivity = activity;
		this.myDeviceParticularsDTO = myDeviceParticularsDTO;
		// START and GETDATA_OK messages are sent to this handler before and after the connect and
		// upload steps.
		myHandler = new MyHandler(mActivity);
		// A non-null list from the caller is kept as is, so addDevice, removeDevice and clear
		// change the caller's list too.
		if (mLeDevices == null) {
			this.mLeDevices = new ArrayList<BluetoothDevice>();
		} else {
			this.mLeDevices = mLeDevices;
		}

		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mLeDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		mLeDevices.clear();
		mDistances.clear();
	}

	public void addDevice(BluetoothDevice device, double bluetoothDistance) {
		// A device already in the list keeps its first distance, and the new reading is dropped.
		if (!mLeDevices.contains(device)) {
			mLeDevices.add(device);
			mDistances.add(bluetoothDistance);
		}
	}

	/**
	 * 从设备列表中移除设备
	 */
	public void removeDevice(BluetoothDevice device) {
		if (mLeDevices.contains(device)) {
			// The index is looked up before the device is removed, while it still matches
			// mDistances. Because indexOf returns an int, remove(int) is chosen and removes by
			// position, not by Double value.
			mDistances.remove(mLeDevices.indexOf(device));
			mLeDevices.remove(device);
		}
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		final BluetoothDevice device = mLeDevices.get(position);

		final ViewHolder holder;

		// A recycled row already carries its holder, because the tag is set at the end of every
		// getView call.
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.blue_binding_item, null);
			holder.deviceName = (TextView) view.findViewById(R.id.txtBlueName);
			holder.deviceAddress = (TextView) view
					.findViewById(R.id.txtBlueAddress);
			holder.deviceDistance = (TextView) view
					.findViewById(R.id.txtDistance);
			holder.btnbindingDevice = (Button) view
					.findViewById(R.id.btn_binding_device);
		}

		// The row shows as connected only when the MAC stored for this record's device id equals
		// this row's address.
		if (!(DeviceMacStore.getMac(myDeviceParticularsDTO.getDevice_id())
				.equals(mLeDevices.get(position).getAddress()))) {
			holder.btnbindingDevice.setText("连接");
			holder.btnbindingDevice.setBackgroundResource(R.drawable.shape_binding_btn);
			holder.btnbindingDevice.setEnabled(true);
		}else{
			holder.btnbindingDevice.setText("已连接");
			holder.btnbindingDevice.setTextColor(Color.parseColor("#7C59C4"));
			holder.btnbindingDevice.setBackgroundResource(R.color.white);
			holder.btnbindingDevice.setEnabled(false);
		}

		// The listener is set again on each getView call, so it captures the current position,
		// device and holder of a recycled row.
		holder.btnbindingDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final BluetoothDevice item = (BluetoothDevice) getItem(position);

				if (item != null) {
					//如果正在扫描就关闭扫描
					if (mActivity.mScanning) {
						mActivity.scanLeDevice(false);

						holder.btnbindingDevice.setText("连接中");
						holder.btnbindingDevice.setTextColor(Color.parseColor("#999999"));
						holder.btnbindingDevice.setBackgroundResource(R.color.white);
						holder.btnbindingDevice.setEnabled(false);
					}
					
					myHandler.sendMessage(MyHandler.START);
					
					// The manager is fetched only on the first click handled by this adapter, and
					// connect is called only then and only when not already connected.
					if (mInstance == null) {
						mInstance = BlueToothManager.getInstance();
						if (!mInstance.isConnected()) {
							mInstance.connect(mActivity, item.getAddress());
						}
					}

					mInstance
							.registerListener("LeDeviceListAdapter",new TotalDataListener() {
								@Override
								public void getTotalData(final int total) {
									// The listener removes its own registration before uploading.
									mInstance
											.unregisterListener("LeDeviceListAdapter");
									DYUtilLog.d("bro", "总步数是 : " + total);
									
									if ("null".equals(String.valueOf(total)))return;
									
									// Uploads with the device captured for this row in getView.
									postBlueToothToServe(device, holder);
									
								}
							});
					// The static address is set before startSync is called.
					BlueToothManager.address = item.getAddress();
					mInstance.startSync();
				}
			}
		});



		if (device.getName() != null && device.getName().length() > 0) {
			// The label is the record's device name, not the name the device advertises. The
			// distance is formatted with up to two decimals, so 1.2345 becomes "1.23米内" and 3.0
			// becomes "3米内".
			holder.deviceName.setText(myDeviceParticularsDTO.getDevice_name());
			DecimalFormat df = new DecimalFormat("#.##");

			holder.deviceDistance.setText(df.format(mDistances.get(position))
					+ "米内");
		} else
			holder.deviceName.setText("未找到设备");

		if (device.getAddress() != null && device.getAddress().length() > 0) {
			holder.deviceAddress.setText(device.getAddress());

		} else
			holder.deviceAddress.setText("未找到设备地址");

		// The holder is stored on the view so a later getView call can reuse it.
		view.setTag(holder);
		return view;
	}

	public class ViewHolder {
		TextView deviceName;
		TextView deviceAddress;
		TextView deviceDistance;
		Button btnbindingDevice;
	}

	/**
	 * 手串掌上同后台交互
	 * 
	 */
	final void postBlueToothToServe(final BluetoothDevice device,
			final ViewHolder holder) {
		// Builds the bind request from the saved token, the record's device id as a string and the
		// row's MAC, then POSTs it under "rest/3.0/".
		myHandler.sendMessage(MyHandler.START);
		BeanPostBlueTooth bean = new BeanPostBlueTooth();
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		bean.setActionName("device/bind/bluetooth/");
		bean.setDevice_id(myDeviceParticularsDTO.getDevice_id() + "");// 设备id
		// relogin is set to "1" only when the record's status is non-zero. Otherwise the bean's
		// default is left in place.
		if (myDeviceParticularsDTO.getStatus() != 0) {
			bean.setRelogin("1");
		}

		bean.setMac_addr(device.getAddress());

		RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.POST, "rest/3.0/",new IResponseData() {
			@Override
			public void getDataSucceedListener(JSONObject data) {
				DYUtilLog.d(
						"LeDeviceListAdapter", "手串上传成功 data : " + data);
				holder.btnbindingDevice.setText("已连接");
				holder.btnbindingDevice.setTextColor(Color.parseColor("#7C59C4"));
				holder.btnbindingDevice.setBackgroundResource(R.color.white);
				holder.btnbindingDevice.setEnabled(false);

				// Saving the MAC is what makes getView draw this row as connected on later passes.
				DeviceMacStore.saveMac(device.getAddress(), myDeviceParticularsDTO.getDevice_id());
				myHandler.sendMessage(MyHandler.GETDATA_OK);
				DYUtilToast.Center(mActivity, "绑定成功", false);
				// The screen is refreshed only after a successful bind; on failure the button
				// is reset so the bind can be tried again.
				mActivity.UpdataUI();
			}

			@Override
			public void getDataErrorListener(String msg, int code) {
				DYUtilLog.d("LeDeviceListAdapter","手串上传失败 msg : " + msg);
				myHandler.sendMessage(MyHandler.GETDATA_OK);
				holder.btnbindingDevice.setText("连接");
				holder.btnbindingDevice.setBackgroundResource(R.drawable.shape_binding_btn);
				holder.btnbindingDevice.setEnabled(true);
				DYUtilToast.Center(mActivity, "绑定失败", false);
			}
		});
	}

}
