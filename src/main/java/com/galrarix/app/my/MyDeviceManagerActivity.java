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
import com.galrarix.app.my.dto.MyDeviceBlueToothDTO;
import com.galrarix.network.IResponseData;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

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
        RCRequestNetwork.NetWorkGetData(mContext, bean, 0, "rest/3.0/", new DeviceListResponse(this));
    }

    /**
     * Marks one device as bound in place and refreshes the list; both indexes must still be valid
     * in mDeviceList.
     */
    public void BindingSuccess(int group_possion, int child_possion) {
        mDeviceList.get(group_possion).getDevice_particular().get(child_possion).setStatus(DeviceStatusConfig.STATUS_BOUND);
        deviceMainAdapter.notifyDataSetChanged();
    }

    static class DeviceListResponse implements IResponseData {

        final MyDeviceManagerActivity activity;

        DeviceListResponse(MyDeviceManagerActivity mydevicemanageractivity) {
            super();
            activity = mydevicemanageractivity;
        }

        @Override
        public void getDataErrorListener(String s, int i) {
            activity.myHandler.sendMessage(0);
        }

        @Override
        public void getDataSucceedListener(JSONObject jsonobject) {
            // optJSONArray returns null when "result" is missing, and the length() call below then
            // throws. The same applies to "device".
            JSONArray jsonarray = jsonobject.optJSONArray("result");
            // Each group is appended to mDeviceList in addition to what is already there, so calling
            // this twice would duplicate the groups.
            for (int i = 0; i < jsonarray.length(); i++)
            {
                MyDeviceAllDTO mydeviceall = new MyDeviceAllDTO();
                JSONObject jsonobject1 = jsonarray.optJSONObject(i);
                mydeviceall.setTask_type_id(jsonobject1.optInt("task_type_id"));
                mydeviceall.setTask_type_name(jsonobject1.optString("task_type_name"));
                JSONArray jsonarray1 = jsonobject1.optJSONArray("device");
                List<MyDeviceParticularsDTO> list = new ArrayList<>();
                for(int j = 0; j < jsonarray1.length(); j++)
                {
                    MyDeviceParticularsDTO mydeviceparticulars = new MyDeviceParticularsDTO();
                    JSONObject jsonobject2 = jsonarray1.optJSONObject(j);
                    mydeviceparticulars.setDevice_id(jsonobject2.optInt("device_id"));
                    mydeviceparticulars.setDevice_name(jsonobject2.optString("device_name"));
                    mydeviceparticulars.setDevice_logo(jsonobject2.optString("device_logo"));
                    mydeviceparticulars.setDevice_title(jsonobject2.optString("device_title"));
                    mydeviceparticulars.setDevice_desc(jsonobject2.optString("device_desc"));
                    mydeviceparticulars.setDevice_function(jsonobject2.optString("device_function"));
                    mydeviceparticulars.setBind_type(jsonobject2.optInt("bind_type"));
                    mydeviceparticulars.setParam_name(jsonobject2.optString("param_name"));
                    mydeviceparticulars.setDevice_jump_url(jsonobject2.optString("device_jump_url"));
                    mydeviceparticulars.setApp_addr(jsonobject2.optString("app_addr"));
                    mydeviceparticulars.setApp_name(jsonobject2.optString("app_name"));
                    // The status set here is the field that BindingSuccess later overwrites with
                    // STATUS_BOUND.
                    mydeviceparticulars.setStatus(jsonobject2.optInt("status"));
                    mydeviceparticulars.setRedirect_url(jsonobject2.optString("redirect_url"));
                    if(jsonobject2.optJSONObject("bluetooth") != null)
                    {
                        JSONObject jsonobject3 = jsonobject2.optJSONObject("bluetooth");
                        MyDeviceBlueToothDTO mydevicebluetooth = new MyDeviceBlueToothDTO();
                        mydevicebluetooth.setDevice_name(jsonobject3.optString("device_name"));
                        mydevicebluetooth.setDisplay_name(jsonobject3.optString("display_name"));
                        mydevicebluetooth.setProtocol(jsonobject3.optString("protocol"));
                        mydevicebluetooth.setVersion(jsonobject3.optString("version"));
                        mydeviceparticulars.setBlueTooth(mydevicebluetooth);
                    }
                    list.add(mydeviceparticulars);
                }

                mydeviceall.setDevice_particular(list);
                activity.mDeviceList.add(mydeviceall);
                // Notifies the adapter once for each group added; the list is redrawn after every
                // group rather than once at the end.
                activity.deviceMainAdapter.notifyDataSetChanged();
            }

            activity.myHandler.sendMessage(0);
        }
    }
}
