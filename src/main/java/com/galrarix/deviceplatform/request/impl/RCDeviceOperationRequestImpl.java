package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.deviceplatform.dto.device.RCHealthDeviceDataDTO;
import com.galrarix.deviceplatform.request.listener.RCDeviceGetDataListener;
import com.galrarix.deviceplatform.request.listener.RCHealthDeviceDataListener;
import com.galrarix.deviceplatform.request.listener.RCRequestSuccessListener;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备操作请求: the devices that can be bound, the user's bound devices, binding a device by
 * its serial number or its Bluetooth address, and the last figures of each conduct a device took.
 */
public class RCDeviceOperationRequestImpl {

    private Context mContext;

    private RCDeviceOperationRequestImpl(Context context) {
        mContext = context;
    }

    public static RCDeviceOperationRequestImpl getInstance(Context context) {
        return new RCDeviceOperationRequestImpl(context);
    }

    /**
     * The devices the user has bound.
     */
    public void getDeviceUserBindList(RCDeviceGetDataListener listener) {
        getList("/p/device/user/", listener);
    }

    /**
     * The devices that can be bound; each one's data_url opens its binding screen.
     */
    public void getDeviceList(RCDeviceGetDataListener listener) {
        getList("/p/device/list/", listener);
    }

    public void doSNBinding(RCRequestSuccessListener listener, int deviceId, String sn, String sncode) {
        BeanDeviceBinding bean = new BeanDeviceBinding("/p/device/bind/sn/", deviceId);
        bean.sn = sn;
        bean.sncode = sncode;
        post(bean, listener);
    }

    public void doBlueToothBinding(RCRequestSuccessListener listener, int deviceId, String bluetoothAddress) {
        BeanDeviceBinding bean = new BeanDeviceBinding("/p/device/bind/bluetooth/", deviceId);
        bean.device_no = bluetoothAddress;
        post(bean, listener);
    }

    /**
     * The last record of each conduct (or indicator) that the device took for the user.
     */
    public void getHealthDeviceDataList(String deviceId, final RCHealthDeviceDataListener listener) {
        BeanDeviceBinding bean = new BeanDeviceBinding("/p/device/user/data/", Integer.parseInt(deviceId));
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                List<RCHealthDeviceDataDTO> list = new ArrayList<>();
                JSONArray array = data.optJSONArray("result");
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(new Gson().fromJson(array.optJSONObject(i).toString(), RCHealthDeviceDataDTO.class));
                }
                listener.getDataSuccess(list);
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }

    private void getList(String action, final RCDeviceGetDataListener listener) {
        Bean bean = new Bean();
        bean.setActionName(action);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                List<RCDeviceDataListDTO> list = new ArrayList<>();
                JSONArray array = data.optJSONArray("result");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    RCDeviceDataListDTO dto = new RCDeviceDataListDTO();
                    dto.setDevice_name(item.optString("device_name"));
                    dto.setDevice_logo(item.optString("device_logo"));
                    dto.setRelation_name(item.optString("relation_name"));
                    dto.setData_url(item.optString("data_url"));
                    list.add(dto);
                }
                listener.getDataSuccess(list);
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }

    private void post(Bean bean, final RCRequestSuccessListener listener) {
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                listener.getDataSuccess();
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }

    /**
     * A device request: the device model, and its serial number and code or its address where given.
     */
    public static class BeanDeviceBinding extends Bean {
        public int device_id;
        public String sn;
        public String sncode;
        public String device_no;

        BeanDeviceBinding(String action, int deviceId) {
            setActionName(action);
            device_id = deviceId;
        }
    }
}
