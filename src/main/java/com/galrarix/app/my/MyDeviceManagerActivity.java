package com.galrarix.app.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.galrarix.app.my.adapter.DeviceMainAdapter;
import com.galrarix.app.my.dto.MyDeviceAllDTO;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.DeviceStatusConfig;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.bean.Bean;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceManagerActivity extends BaseActivity {

    private ExpandableListView expandableListView;

    DeviceMainAdapter deviceMainAdapter;

    MyHandler myHandler;

    List<MyDeviceAllDTO> mDeviceList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_main);
        HeadUtils.initHead(mContext, String.format(getString(R.string.my_device_activity), "&"));
        myHandler = new MyHandler(mContext);

        getDeviceData();

        initView();
    }

    private void initView() {
        View head_view = LayoutInflater.from(mContext).inflate(R.layout.list_head_device_main, null);
        expandableListView = (ExpandableListView) findViewById(R.id.device_listview);
        deviceMainAdapter = new DeviceMainAdapter(mContext,mDeviceList);
        expandableListView.addHeaderView(head_view);
        expandableListView.setAdapter(deviceMainAdapter);
    }

    /**
     * 获取设备信息
     */
    private void getDeviceData() {
        myHandler.sendMessage(3);
        Bean bean = new Bean();
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        bean.setActionName("device/list/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, 0, "rest/3.0/", new MyDeviceManagerActivity$1(this));
    }

    /**
     * Marks one device as bound in place and refreshes the list; both indexes must still be valid
     * in mDeviceList.
     */
    public void BindingSuccess(int group_possion, int child_possion) {
        ((MyDeviceParticularsDTO) mDeviceList.get(group_possion).getDevice_particular().get(child_possion)).setStatus(DeviceStatusConfig.STATUS_BOUND);
        deviceMainAdapter.notifyDataSetChanged();
    }


}
