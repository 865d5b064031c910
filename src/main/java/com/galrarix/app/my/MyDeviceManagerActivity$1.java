package com.galrarix.app.my;

import com.galrarix.app.my.dto.MyDeviceAllDTO;
import com.galrarix.app.my.dto.MyDeviceBlueToothDTO;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.network.IResponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MyDeviceManagerActivity$1 implements IResponseData {

	final MyDeviceManagerActivity this$0;
	
	MyDeviceManagerActivity$1(MyDeviceManagerActivity mydevicemanageractivity) {
		super();
		this$0 = mydevicemanageractivity;
	}

	@Override
	public void getDataErrorListener(String s, int i) {
		this$0.myHandler.sendMessage(0);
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
            this$0.mDeviceList.add(mydeviceall);
            // Notifies the adapter once for each group added; the list is redrawn after every
            // group rather than once at the end.
            this$0.deviceMainAdapter.notifyDataSetChanged();
        }

        this$0.myHandler.sendMessage(0);
	}
}
