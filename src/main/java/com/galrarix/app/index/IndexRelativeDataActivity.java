/*
 * Screen listing the latest record per measurement type for one family member. goActivity puts
 * user_id and user_name into the Intent, and onCreate wires a ListView to an adapter that shares
 * mList. Each onResume runs getData, which loads the records, replaces mList's contents in place,
 * refreshes the adapter and sets a click listener. The listener opens either the measurement
 * screen or the device list, depending on device_num.
 */
package com.galrarix.app.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity;
import com.galrarix.deviceplatform.dto.record.RCHealthFamilyRecordDTO;
import com.galrarix.deviceplatform.request.impl.FamilyRecordRequest;
import com.galrarix.deviceplatform.request.listener.FamilyRecordCallback;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class IndexRelativeDataActivity extends BaseActivity {
	public static final int Relatview_Data = 10000;
	
	private ListView index_relative;
	private List<RCHealthFamilyRecordDTO> mList = new ArrayList<RCHealthFamilyRecordDTO>();
	private IndexRelativeDataAdapter mAdapter;
	private long user_id;
	private String user_name;
	
	public static void goActivity(Context activity,long to_user_id,String user_name){
		Intent intent = new Intent(activity, IndexRelativeDataActivity.class);
		intent.putExtra("user_id", to_user_id);
		intent.putExtra("user_name", user_name);
		activity.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_relative_main);
		// Execution carries on after finishActivity, so user_id falls back to -1 when the extra is
		// missing.
		if(!this.getIntent().hasExtra("user_id")){
			finishActivity();
		}
		user_id = this.getIntent().getLongExtra("user_id", -1);

		// If user_name is absent, getStringExtra returns null and the title begins with "null".
		mRcHeadUtil.setTitle(getIntent().getStringExtra("user_name")+"的体征数据");

		index_relative = (ListView)findViewById(R.id.index_relative);
		// The adapter holds this same mList instance, so clearing and refilling it in getData is
		// what the list shows after notifyDataSetChanged.
		mAdapter = new IndexRelativeDataAdapter(mContext, mList);
		index_relative.setAdapter(mAdapter);

	}


	private void getData(){

		// Message 1 is sent before the request and message 0 on both success and error, so the
		// handler always gets the pair.
		mRcHandler.sendMessage(1);
		FamilyRecordRequest.getInstance(mContext).getFamilyRecord(user_id,new FamilyRecordCallback() {
            @Override
            public void getDataSuccess(List<RCHealthFamilyRecordDTO> arrayList) {
                mRcHandler.sendMessage(0);
                // The list is cleared and refilled rather than replaced, which keeps the adapter's
                // reference valid.
                mList.clear();
                mList.addAll(arrayList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void getDataError(int errorType, String errorMessages) {
                mRcHandler.sendMessage(0);
            }
        });

		// Set again on every getData call, each time replacing the previous listener.
		index_relative.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mList != null && mList.size() != 0){
					// When device_num > 0, this opens CommonIndexActivity with the record id and
					// this screen's user_id. Otherwise (0 or -1) it opens the device list with the
					// record's own user_id.
					if (mList.get(position).getDevice_num() > 0) {
						CommonIndexActivity.goActivity(mContext,mList.get(position).getId(),user_id);
					} else {
						DeviceFunctionListActivity.gotoActivity(mContext,
								mList.get(position).getId(), mList.get(position).getUser_id());
					}
				}
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data is reloaded each time the screen resumes, including when the user comes back from
		// the screens opened on click.
		getData();
	}
	

}
