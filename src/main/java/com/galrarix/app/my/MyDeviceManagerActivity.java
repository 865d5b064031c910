/*
 * Shows the user's devices grouped by task type in an expandable list, loaded once from the
 * "device/list/" action. It also marks a device as bound when another screen reports a successful
 * bind. onCreate sends the request before initView creates the adapter, and both work on
 * mDeviceList, which the response listener fills group by group. BindingSuccess is the method
 * MyDeviceBindingActivity reaches through the activity stack. It receives a group index and a
 * child index and updates that device's status in place.
 */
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
import com.galrarix.other.volley.Request;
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

    /**
     * One entry per group in server order, each holding its devices. BindingSuccess indexes into
     * this list by position, and nothing here reorders or removes entries.
     */
    List<MyDeviceAllDTO> mDeviceList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_main);
        HeadUtils.initHead(mContext, String.format(getString(R.string.my_device_activity), "&"));
        myHandler = new MyHandler(mContext);

        // The response listener calls deviceMainAdapter, which initView assigns on the line right
        // after this request is issued.
        getDeviceData();

        initView();
    }

    private void initView() {
        // Inflated with a null parent, so layout params on the header's root element are not
        // applied.
        View head_view = LayoutInflater.from(mContext).inflate(R.layout.list_head_device_main, null);
        expandableListView = (ExpandableListView) findViewById(R.id.device_listview);
        deviceMainAdapter = new DeviceMainAdapter(mContext,mDeviceList);
        // The header is added before setAdapter, the order older ListView implementations require.
        expandableListView.addHeaderView(head_view);
        expandableListView.setAdapter(deviceMainAdapter);
    }

    /**
     * 获取设备信息
     */
    private void getDeviceData() {
        myHandler.sendMessage(MyHandler.START);
        Bean bean = new Bean();
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        bean.setActionName("device/list/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, "rest/3.0/", new IResponseData() {

            @Override
            public void getDataErrorListener(String message, int code) {
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                // optJSONArray returns null when "result" is missing, and the length() call below then
                // throws. The same applies to "device".
                JSONArray groupArray = response.optJSONArray("result");
                // Each element of "result" becomes one group. A missing task_type_id reads as 0
                // and a missing name as "", following the opt* defaults.
                for (int i = 0; i < groupArray.length(); i++)
                {
                    MyDeviceAllDTO group = new MyDeviceAllDTO();
                    JSONObject groupObject = groupArray.optJSONObject(i);
                    group.setTask_type_id(groupObject.optInt("task_type_id"));
                    group.setTask_type_name(groupObject.optString("task_type_name"));
                    JSONArray deviceArray = groupObject.optJSONArray("device");
                    List<MyDeviceParticularsDTO> devices = new ArrayList<>();
                    // A device's index in this list is the child position that BindingSuccess
                    // later uses to find it.
                    for(int j = 0; j < deviceArray.length(); j++)
                    {
                        MyDeviceParticularsDTO device = new MyDeviceParticularsDTO();
                        JSONObject deviceObject = deviceArray.optJSONObject(j);
                        device.setDevice_id(deviceObject.optInt("device_id"));
                        device.setDevice_name(deviceObject.optString("device_name"));
                        device.setDevice_logo(deviceObject.optString("device_logo"));
                        device.setDevice_title(deviceObject.optString("device_title"));
                        device.setDevice_desc(deviceObject.optString("device_desc"));
                        device.setDevice_function(deviceObject.optString("device_function"));
                        // MyDeviceBindingActivity acts on this value: 1 opens the web view and 2
                        // opens device_jump_url. A missing value becomes 0, which does nothing
                        // there.
                        device.setBind_type(deviceObject.optInt("bind_type"));
                        device.setParam_name(deviceObject.optString("param_name"));
                        device.setDevice_jump_url(deviceObject.optString("device_jump_url"));
                        device.setApp_addr(deviceObject.optString("app_addr"));
                        device.setApp_name(deviceObject.optString("app_name"));
                        device.setStatus(deviceObject.optInt("status"));
                        device.setRedirect_url(deviceObject.optString("redirect_url"));
                        // The bluetooth object is optional. Without it setBlueTooth is never
                        // called for this device.
                        if(deviceObject.optJSONObject("bluetooth") != null)
                        {
                            JSONObject bluetoothObject = deviceObject.optJSONObject("bluetooth");
                            MyDeviceBlueToothDTO bluetooth = new MyDeviceBlueToothDTO();
                            bluetooth.setDevice_name(bluetoothObject.optString("device_name"));
                            bluetooth.setDisplay_name(bluetoothObject.optString("display_name"));
                            bluetooth.setProtocol(bluetoothObject.optString("protocol"));
                            bluetooth.setVersion(bluetoothObject.optString("version"));
                            device.setBlueTooth(bluetooth);
                        }
                        devices.add(device);
                    }

                    group.setDevice_particular(devices);
                    mDeviceList.add(group);
                    // Runs once per group inside the loop, so the list redraws as each group is
                    // added rather than once at the end.
                    deviceMainAdapter.notifyDataSetChanged();
                }

                // Sent only after every group has been added.
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }
        });
    }

    /**
     * Marks one device as bound and redraws the list. group_possion indexes mDeviceList and
     * child_possion indexes that group's devices; for example, (1, 0) is the first device of the
     * second group. Before the list has loaded, or for any out-of-range pair, get throws
     * IndexOutOfBoundsException, which UpdataUI in MyDeviceBindingActivity catches.
     */
    public void BindingSuccess(int group_possion, int child_possion) {
        mDeviceList.get(group_possion).getDevice_particular().get(child_possion).setStatus(DeviceStatusConfig.STATUS_BOUND);
        deviceMainAdapter.notifyDataSetChanged();
    }
}
