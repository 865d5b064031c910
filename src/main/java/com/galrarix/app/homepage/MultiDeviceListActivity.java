/*
 * Lists the users measured by one device, identified by the "device_id" and "device_no" extras,
 * and reloads them through DeviceMultiDataRequest on every onResume. A successful query sets the
 * title to the device name, adds a share button that opens AddFamilyActivity, and replaces the
 * contents of mDatas, which the adapter shares. Tapping a row opens that user's URL.
 */
package com.galrarix.app.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.homepage.adapter.DeviceMeasureListAdapter;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceMultiDataDetailsDTO;
import com.galrarix.deviceplatform.request.impl.DeviceMultiDataRequest;
import com.galrarix.deviceplatform.request.listener.DeviceMultiDataCallback;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class MultiDeviceListActivity extends BaseActivity {

    private int device_id ;
    private String device_no ;

    /**
     * Shared with the adapter and the click listener; refreshed by clearing and refilling, never
     * reassigned.
     */
    private ArrayList<RCDeviceMultiDataDetailsDTO.UsersDTO> mDatas = new ArrayList<>() ;

    private ListView lv_device_measure_list ;

    private DeviceMeasureListAdapter deviceMeasureListAdapter ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_measure_list) ;

        device_id =getIntent().getIntExtra("device_id" ,-1) ;
        // -1 is the default used when the "device_id" extra is absent.
        if (device_id ==-1){
            finishActivity();
        }
        device_no = getIntent().getStringExtra("device_no");

        initView() ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume refreshes both the rows and the title bar after returning from
        // another screen.
        loadData() ;
    }
    private void initView(){

        lv_device_measure_list = (ListView) findViewById(R.id.lv_device_measure_list);
        deviceMeasureListAdapter = new DeviceMeasureListAdapter(mDatas,mContext) ;
        lv_device_measure_list.setAdapter(deviceMeasureListAdapter);

        lv_device_measure_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JumpActivityUtil.ActivityJump(mContext,mDatas.get(position).getUrl());

            }
        });
    }

    public void loadData() {

        mRcHandler.setLoadingState(1);

        DeviceMultiDataRequest.getInstance(mContext).queryMultiData(device_id, device_no,new DeviceMultiDataCallback() {
            @Override
            public void getDataSuccess(RCDeviceMultiDataDetailsDTO beanGetDeviceMeasure) {

                // The title and right button are set again on every successful load.
                mRcHeadUtil.setTitle(beanGetDeviceMeasure.getDevice_name()).setRightButton(getString(R.string.lover_family_share), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddFamilyActivity.goActivity(mContext) ;
                    }
                }) ;

                if (mDatas != null && mDatas.size() > 0) {
                    mDatas.clear();
                }
                // Rows keep the order returned by getUsers.
                mDatas.addAll(beanGetDeviceMeasure.getUsers()) ;

                deviceMeasureListAdapter.notifyDataSetChanged();

                // Loading ends only after the list is refilled; the error path ends it without
                // touching the rows, so the previous rows stay.
                mRcHandler.setLoadingState(0);

            }

            @Override
            public void getDataError(int errorType, String msg) {

                mRcHandler.setLoadingState(0);

            }
        });


    }
}
