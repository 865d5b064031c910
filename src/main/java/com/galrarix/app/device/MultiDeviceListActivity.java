/*
 * Lists the per-user measurement results of one device and opens a user's link on tap. The adapter
 * shares mDatas. Each onResume reloads the details, sets the title and a share button that opens
 * AddFamilyActivity, and replaces the contents of mDatas before notifying the adapter. A device_id
 * extra is required; device_no is passed as given, even when absent.
 */
package com.galrarix.app.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.device.adapter.DeviceMeasureListAdapter;
import com.galrarix.app.healthy.AddFamilyActivity;
import com.galrarix.deviceplatform.dto.data.RCDeviceMultiDataDetailsDTO;
import com.galrarix.deviceplatform.request.impl.RCDeviceUserDataImpl;
import com.galrarix.deviceplatform.request.listener.RCDeviceMultiDataDetailsListener;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;

/**
 * 多人测量结果列表
 *
 */
public class MultiDeviceListActivity extends BaseActivity {

	private ListView lv_device_measure_list;
	private ArrayList<RCDeviceMultiDataDetailsDTO.UsersDTO> mDatas = new ArrayList<>();
	private DeviceMeasureListAdapter deviceMeasureListAdapter;

	private int device_id;
	private String device_no;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_measure_list);
		device_id=getIntent().getIntExtra("device_id",-1);
		// -1 is the fallback for a missing device_id extra.
		if (device_id==-1)finishActivity();
		device_no=getIntent().getStringExtra("device_no");
		initView();
	}

	/**
	 * view初始化
	 */
	private void initView() {
		lv_device_measure_list = (ListView) findViewById(
				R.id.lv_device_measure_list);
		// Given mDatas itself, so the clear and addAll in loadData show once the adapter is
		// notified.
		deviceMeasureListAdapter = new DeviceMeasureListAdapter(mDatas,
				mContext);
		lv_device_measure_list.setAdapter(deviceMeasureListAdapter);
		lv_device_measure_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// position indexes mDatas directly.
						RCTPJump.ActivityJump(mContext,mDatas.get(position).getUrl() );
					}
				});
	}

	@Override protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from another screen refreshes the list.
		loadData();
	}

	/**
	 * 加载列表数据
	 */
	public void loadData(){
		mRcHandler.sendMessage(1);
		RCDeviceUserDataImpl.getInstance(mContext).loadMultiDeviceDataDetails(device_id, device_no,new RCDeviceMultiDataDetailsListener() {
			@Override
			public void getDataError(int statusCode,String error) {
				mRcHandler.sendMessage(0);
			}

			@Override
			public void getDataSuccess(RCDeviceMultiDataDetailsDTO resultListDTO) {
				// Title and share button are set again on each successful load.
				mRcHeadUtil.setTitle(resultListDTO.getDevice_name()).setRightButton(getString(R.string.share), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AddFamilyActivity.goActivity(mContext);
					}
				});
				// Cleared so that a reload replaces the list rather than appending to it.
				if(mDatas != null && mDatas.size() > 0){
					mDatas.clear();
				}
				mDatas.addAll(resultListDTO.getUsers());
				deviceMeasureListAdapter.notifyDataSetChanged();
				// The loading indicator is cleared after the adapter is notified; on error only
				// this step runs.
				mRcHandler.sendMessage(0);
			}
		});
	}
}
