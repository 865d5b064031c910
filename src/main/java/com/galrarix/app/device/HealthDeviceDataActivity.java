/*
 * Shows the data entries of one health device in a list and, when a MAC is stored for that device,
 * patches the step and exercise entries with live readings. onResume clears the list, reloads it
 * through the device request and starts realtime reception; onPause closes it. Realtime arrays are
 * handled on mRcHandler and dispatched by conduct_id: 2000 goes to refreshStepNum and 2001 to
 * refreshRunTime. Both rewrite the first two indicators of matching entries and refresh the
 * adapter. Start it with goActivity so the device_id extra is present.
 */
package com.galrarix.app.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.device.adapter.HealthDeviceDataAdapter;
import com.galrarix.deviceplatform.app.RCRealTimeDataUtil;
import com.galrarix.deviceplatform.calc.MeasureCalcUtil;
import com.galrarix.deviceplatform.dto.device.RCHealthDeviceDataDTO;
import com.galrarix.deviceplatform.request.impl.RCDeviceOperationRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCHealthDeviceDataListener;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseActivity;
import com.galrarix.preferences.device.DeviceMacStore;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.sdk.shop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康设备数据-不同设备不同UI不同数据
 *
 */

public class HealthDeviceDataActivity extends BaseActivity {

	/**
	 * Puts the device_id extra that onCreate reads.
	 */
	public static void goActivity(Context mContext,int device_id){
		Intent intent=new Intent(mContext,HealthDeviceDataActivity.class);
		intent.putExtra("device_id",device_id);
		mContext.startActivity(intent);
	}

	/**
	 * Replaced by the response list on each successful load; the adapter is rebuilt over it.
	 */
	private List<RCHealthDeviceDataDTO> mList=new ArrayList<RCHealthDeviceDataDTO>();
	private HealthDeviceDataAdapter mAdapter;
	private int device_id;
	ListView healthDeviceDataList;
	private RCDeviceOperationRequestImpl operationRequest;
	private RCRealTimeDataUtil realtimeData;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rc_view_listview);
		healthDeviceDataList= (ListView) findViewById(R.id.rc_view_listview);
		if (!getIntent().hasExtra("device_id")){
			finishActivity();
		}
		// device_id falls back to -1 when the extra is missing.
		device_id=getIntent().getIntExtra("device_id",-1);
		operationRequest=RCDeviceOperationRequestImpl.getInstance(mContext);
		// Only the click handler is set here; data loads in onResume.
		initView();
	}

	/**
	 * 加载初始数据
	 */
	private void initData() {
		mRcHandler.sendMessage(1);
		operationRequest.getHealthDeviceDataList(device_id+"", new RCHealthDeviceDataListener() {
			@Override
			public void getDataError(int statusCode, String error) {
				mRcHandler.sendMessage(0);
			}

			@Override
			public void getDataSuccess(List<RCHealthDeviceDataDTO> healthDeviceDataDTOList) {
				mRcHandler.sendMessage(0);
				// The field now points at the response list, and all later realtime updates edit
				// that list.
				mList=healthDeviceDataDTOList;
				// The title comes from the first entry, when there is one.
				if (!healthDeviceDataDTOList.isEmpty())
					mRcHeadUtil.setTitle(healthDeviceDataDTOList.get(0).getDevice_name());
				// A new adapter is built for each load, over the list just received.
				mAdapter=new HealthDeviceDataAdapter(mContext,mList);
				healthDeviceDataList.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		});
	}


	private void initView() {
		healthDeviceDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设备数据列表 点击事件
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the current mList, which the adapter shows.
				RCTPJump.ActivityJump(mContext, mList.get(position).getHistory_url());
			}
		});

	}

	/**
	 * 接收来自手环的实时刷新数据
	 */
	private void refreshRealTimeData(final JSONArray array) {
		// Null or empty arrays post nothing.
		if (array==null)return;
		if (array.length()==0)return;
		// Posted so that the list and adapter change on the handler's thread, not on the
		// listener's.
		mRcHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int i=0;i<array.length();i++){
					if (healthDeviceDataList==null)return;
					// While the list is empty, for example before the first load returns, the
					// whole batch is dropped.
					if (mList.size()<=0)return;
					JSONObject object=array.optJSONObject(i);
					// Only conduct_id 2000 and 2001 are handled; any other entry is skipped.
					if (object.optInt("conduct_id")==2000){
						refreshStepNum(object);
					}else if(object.optInt("conduct_id")==2001){
						// The values under keys 4024 and 4036 are passed as time and step, in that
						// order.
						refreshRunTime(object.optJSONObject("value").optInt("4024"),
								object.optJSONObject("value").optInt("4036"));
					}
				}
			}
		});

	}

	/**
	 * 开启手环实时数据接收
	 */
	private void startRealTimeData() {
		String MAC=DeviceMacStore.getMac(device_id);
		// With no stored MAC, realtime reception is not started.
		if("".equals(MAC))return;
		// The util and its listener are made once and reused; onStart runs on every resume.
		if (realtimeData==null){
			realtimeData=new RCRealTimeDataUtil(mContext,device_id);
			realtimeData.setGetRealTimeDataListener(new RCRealTimeDataUtil.GetRealTimeDataListener() {
				@Override public void dataInfo(JSONArray array) {
					refreshRealTimeData(array);
				}
			});
		}
		realtimeData.onStart();
	}



	@Override protected void onResume() {
		super.onResume();
		// Cleared before reloading so stale entries don't show; the adapter holds this same list,
		// so it is notified.
		mList.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		initData();
		startRealTimeData();
	}

	@Override protected void onPause() {
		super.onPause();
		// Stops the realtime reading that onResume starts again.
		if (realtimeData!=null)realtimeData.onClose();
	}

	/**
	 * 更新运动数据
	 *
	 * @param time
	 * @param step
	 */
	public void refreshRunTime(int time, int step) {
		double distance = MeasureCalcUtil
				.calcDistance(PreferncesUserInfo.getUserInfo().getHeight(),
						PreferncesUserInfo.getUserInfo().getSex(), step, time);
		String time_string="";
		// Above 60 the value is split with /60 and %60, so 135 gives 2 and 15; 60 or less is shown
		// as the bare number.
		if(time>60){
			time_string=String.format("%d小时%d分",time/60,time%60);
		}else {
			time_string=time+"";
		}
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getConduct_id()==2001){
				// Stamps the entry with today's date as a yyyyMMdd number.
				mList.get(i).setConduct_time(Long.parseLong(RCDateUtil.getFormatNow("yyyyMMdd")));
				// Matching entries must have at least two indicators: index 0 takes the time text
				// and index 1 the distance.
				mList.get(i).getIndicators().get(0).setIndicator_value(time_string+"");
				mList.get(i).getIndicators().get(1).setIndicator_value(distance+"");
			}
		}
		// refreshRealTimeData calls this only with a non-empty mList, which exists only after
		// getDataSuccess has created mAdapter.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新步数
	 *
	 * @param object
	 */
	public void refreshStepNum(JSONObject object) {
		JSONObject value = object.optJSONObject("value");
		int step = value.optInt("4000");
		// A zero or missing step count updates nothing.
		if (step <= 0) {
			return;
		}
		double distance;
		// Uses the distance under 4026, rounded to 2 places, when present; otherwise it estimates
		// one from the step count and the user's height.
		if(value.has("4026")){
			distance = MeasureCalcUtil.round(value.optDouble("4026"),2);
		}else {
			distance = MeasureCalcUtil.calcStepDistance(step,
					PreferncesUserInfo.getUserInfo().getHeight());
		}

		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getConduct_id()==2000){
				mList.get(i).setConduct_time(Long.parseLong(RCDateUtil.getFormatNow("yyyyMMdd")));
				mList.get(i).getIndicators().get(0).setIndicator_value(step+"");
				mList.get(i).getIndicators().get(1).setIndicator_value(distance+"");
			}
		}
		mAdapter.notifyDataSetChanged();
	}

}
