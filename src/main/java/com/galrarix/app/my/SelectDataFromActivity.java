/*
 * Shows the devices a user can pick as the data source for one task and lets the user switch the
 * task to a newly bound device. The task comes from the "task_id" extra, and the device list is
 * reloaded from the server on every resume into a list the adapter draws from. When a binding
 * succeeds, a dialog offers to start using the device; confirming sends a PUT request, then
 * deviceBindingOK moves any other in-use device back to bound and stores the change.
 * getBuleThoothMac then fetches a stored MAC for two known device ids and closes the screen.
 * Leaving reports RESULT_OK only after such a switch.
 */
package com.galrarix.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galrarix.app.my.dto.MyDeviceBlueToothDTO;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.task.adapter.SelectDataFromAdapter;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.manger.DeviceStatusConfig;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanGetBluetoothMac;
import com.galrarix.network.databean.task.BeanGetSelectData;
import com.galrarix.network.databean.task.BeanPutAddDevice;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.preferences.device.DeviceMacStore;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：/我的/我的设备/选择数据来源
 */

public class SelectDataFromActivity extends BaseActivity {

	private ListView mListView;

	SelectDataFromAdapter selectDataFromAdapter;

	/**
	 * Given to the adapter at creation and only cleared and refilled afterwards, never replaced,
	 * so notifyDataSetChanged is enough to redraw it.
	 */
	List<MyDeviceParticularsDTO> mList = new ArrayList<MyDeviceParticularsDTO>();

	/**
	 * Read from the intent extra, 0 if absent, and sent as a string in both the list and the
	 * enable requests.
	 */
	private int task_id;

	MyHandler myHandler;

	/**
	 * Set only by deviceBindingOK; reBack uses it to choose the result code.
	 */
	private boolean isModify = false;

	NewDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_data_from_main);
		HeadUtils.initHead(mContext, getString(R.string.select_data_from_title));
		myHandler = new MyHandler(mContext);

		// finishActivity does not end onCreate here, so the view is still built and task_id falls
		// back to 0.
		if (!getIntent().hasExtra("task_id")) {
			finishActivity();
		}
		task_id = getIntent().getIntExtra("task_id", 0);
		initView();
		HeadUtils.setBackOnClickListener(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reBack();
			}
		});
	}

	private void initView() {

		View headview = LayoutInflater.from(mContext).inflate(R.layout.list_head_device_main, null);

		mListView = (ListView) findViewById(R.id.select_data_listview);
		mListView.addHeaderView(headview);

		// The adapter gets this activity and the task id along with the shared list.
		selectDataFromAdapter = new SelectDataFromAdapter(SelectDataFromActivity.this, mList, task_id);

		mListView.setAdapter(selectDataFromAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume refreshes device statuses after returning from another screen.
		getDeviceData();
	}

	/**
	 * 获取绑定设备信息
	 */
	public void getDeviceData() {
		// Every START is matched by a GETDATA_OK in both the success and the error callback.
		myHandler.sendMessage(MyHandler.START);

		BeanGetSelectData dataBean = new BeanGetSelectData();
		dataBean.setToken(PreferncesBasicInfo.getAppLastToken());
		dataBean.setActionName("device/list/");
		dataBean.setTask_id(task_id + "");
		RCRequestNetwork.NetWorkGetData(mContext, dataBean, Request.Method.GET, "rest/3.0/", new IResponseData() {
			@Override
			public void getDataSucceedListener(JSONObject object) {
				// Devices are read from result[0].device; when that array is absent the list is
				// left as it was, but GETDATA_OK is still sent.
				JSONArray array = object.optJSONArray("result").optJSONObject(0).optJSONArray("device");
				if (array != null) {
					// Clearing happens only once a device array is present, so each reload fully
					// replaces the rows rather than appending to them.
					mList.clear();
					for (int i = 0; i < array.length(); i++) {
						MyDeviceParticularsDTO myDeviceParticularsDTO = new MyDeviceParticularsDTO();
						JSONObject jsonObject = array.optJSONObject(i);
						myDeviceParticularsDTO.setDevice_id(jsonObject.optInt("device_id"));
						myDeviceParticularsDTO.setDevice_name(jsonObject.optString("device_name"));
						myDeviceParticularsDTO.setDevice_logo(jsonObject.optString("device_logo"));
						myDeviceParticularsDTO.setDevice_title(jsonObject.optString("device_title"));
						myDeviceParticularsDTO.setDevice_desc(jsonObject.optString("device_desc"));
						myDeviceParticularsDTO.setDevice_function(jsonObject.optString("device_function"));
						myDeviceParticularsDTO.setBind_type(jsonObject.optInt("bind_type"));
						myDeviceParticularsDTO.setParam_name(jsonObject.optString("param_name"));
						myDeviceParticularsDTO.setDevice_jump_url(jsonObject.optString("device_jump_url"));
						myDeviceParticularsDTO.setApp_addr(jsonObject.optString("app_addr"));
						myDeviceParticularsDTO.setApp_name(jsonObject.optString("app_name"));
						myDeviceParticularsDTO.setStatus(jsonObject.optInt("status"));
						myDeviceParticularsDTO.setRedirect_url(jsonObject.optString("redirect_url"));

						// The "bluetooth" block is optional; devices without it, or with it null,
						// keep no Bluetooth DTO.
						if (jsonObject.optJSONObject("bluetooth") != null) {
							JSONObject bluetooth = jsonObject.optJSONObject("bluetooth");
							MyDeviceBlueToothDTO myDeviceBlueToothDTO = new MyDeviceBlueToothDTO();
							myDeviceBlueToothDTO.setDevice_name(bluetooth.optString("device_name"));
							myDeviceBlueToothDTO.setDisplay_name(bluetooth.optString("display_name"));
							myDeviceBlueToothDTO.setProtocol(bluetooth.optString("protocol"));
							myDeviceBlueToothDTO.setVersion(bluetooth.optString("version"));
							myDeviceParticularsDTO.setBlueTooth(myDeviceBlueToothDTO);
						}
						mList.add(myDeviceParticularsDTO);
					}
					selectDataFromAdapter.notifyDataSetChanged();
				}
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}

			@Override
			public void getDataErrorListener(String error, int errorCode) {
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}
		});
	}

	/**
	 * 绑定成功
	 *
	 * @param postion
	 */
	public void BindingSuccess(final int postion) {
		// Four strings go to the dialog; the first listener only dismisses it, and the second
		// starts ModificationDevice for this row.
		mDialog = new NewDialog(mContext, new String[]{getString(R.string.start_use_text), getString(R.string.give_up_start), getString(R.string.start_use_ok), getString(R.string.prompt)}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModificationDevice(postion);
			}
		}, false);
		mDialog.show();
		// The row is marked bound and redrawn right away, before the user answers the dialog, so
		// it stays bound even if they give up.
		mList.get(postion).setStatus(DeviceStatusConfig.STATUS_BOUND);
		selectDataFromAdapter.notifyDataSetChanged();
	}

	/*
	 * 启用设备
	 */
	final void ModificationDevice(final int postion) {

		// On success GETDATA_OK is sent later by getBuleThoothMac; only the error path sends it
		// directly.
		myHandler.sendMessage(MyHandler.START);

		BeanPutAddDevice dataBean = new BeanPutAddDevice();
		dataBean.setDevice_id(mList.get(postion).getDevice_id() + "");
		dataBean.setToken(PreferncesBasicInfo.getAppLastToken());
		dataBean.setTask_id(task_id + "");
		dataBean.setActionName("task/user/device/");
		RCRequestNetwork.NetWorkGetData(mContext, dataBean, Request.Method.PUT, "rest/3.0/", new IResponseData() {
			@Override
			public void getDataSucceedListener(JSONObject object) {
				// The status is set to in use here; deviceBindingOK skips this same device in its
				// loop and sets it in use again afterwards.
				mList.get(postion).setStatus(DeviceStatusConfig.STATUS_CONFIRMED);
				deviceBindingOK(postion);
			}

			@Override
			public void getDataErrorListener(String error, int errorCode) {
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}
		});
	}

	/**
	 * 启动设备成功
	 *
	 * @param postion
	 */
	public void deviceBindingOK(int postion) {

		// Holds the id of the last other in-use device found, or 0 if none. Example: statuses
		// [CONFIRMED id 7, BOUND id 9] with postion 1 sets entry 0 to BOUND and entry 1 to
		// CONFIRMED, then calls changeDecive(7, 9, name, task_id).
		int isBindingDevice = 0;
		// 查询绑定的设备
		for (int i = 0; i < mList.size(); i++) {
			// 将使用中的设备设置为待命状态
			if (i != postion && mList.get(i).getStatus() == DeviceStatusConfig.STATUS_CONFIRMED) {
				mList.get(i).setStatus(DeviceStatusConfig.STATUS_BOUND);
				isBindingDevice = mList.get(i).getDevice_id();
			}
		}

		// This follows the loop, which resets every other in-use entry.
		mList.get(postion).setStatus(DeviceStatusConfig.STATUS_CONFIRMED);
		// 保存设备信息
		PreferncesStepDevice.changeDecive(isBindingDevice, mList.get(postion).getDevice_id(), mList.get(postion).getDevice_name(), task_id);
		// Redraws the list with the new statuses before the MAC lookup starts.
		selectDataFromAdapter.notifyDataSetChanged();
		isModify = true;
		// The lookup closes the activity on every branch, so this is the last step after a switch.
		getBuleThoothMac();
	}

	final void reBack() {

		Intent intent = new Intent();
		// The result intent carries no extras; only the code tells the caller whether a device was
		// switched.
		if (isModify) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finishActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here (repeat count 0), so holding the key does not
		// call reBack again; returning false skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getBuleThoothMac() {
		int type;
		// The stored device id for StepTaskID decides the lookup, not this screen's task_id. Any
		// id other than the two known ones ends the flow without a request.
		if (PreferncesStepDevice.getUserDeviceID(TaskAndDeviceUtils.StepTaskID) == TaskAndDeviceUtils.Device_ID_YD) {
			type = TaskAndDeviceUtils.Device_ID_YD;
		} else if (PreferncesStepDevice.getUserDeviceID(TaskAndDeviceUtils.StepTaskID) == TaskAndDeviceUtils.Device_ID_MJK_ANDROID) {
			type = TaskAndDeviceUtils.Device_ID_MJK_ANDROID;
		} else {
			myHandler.sendMessage(MyHandler.GETDATA_OK);
			finishActivity();
			return;
		}
		BeanGetBluetoothMac ManuallDto = new BeanGetBluetoothMac();
		ManuallDto.setToken(PreferncesBasicInfo.getAppLastToken());
		ManuallDto.setActionName("device/get/bluetooth/mac/");
		ManuallDto.setDevice_id(type + "");
		RCRequestNetwork.NetWorkGetData(mContext, ManuallDto, Request.Method.GET, "rest/3.0/", new IResponseData() {
			@Override
			public void getDataSucceedListener(JSONObject object) {
				// The MAC is read from result.mac, and only that one key is saved, under the
				// device id type.
				String mac = object.optJSONObject("result").optString("mac");
				if (!mac.equals("")) {
					// An empty "mac" is not saved.
					DeviceMacStore.saveMac(mac, type);
				}
				myHandler.sendMessage(MyHandler.GETDATA_OK);
				// Both callbacks close the screen, so the switch ends the same way whether or not
				// a MAC was found.
				finishActivity();
			}

			@Override
			public void getDataErrorListener(String error, int errorCode) {
				myHandler.sendMessage(MyHandler.GETDATA_OK);
				finishActivity();
			}
		});
	}
}
