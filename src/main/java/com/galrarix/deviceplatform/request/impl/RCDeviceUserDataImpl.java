package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.dto.data.RCDeviceMultiDataDetailsDTO;
import com.galrarix.deviceplatform.request.RCDeviceUserDataRequest;
import com.galrarix.deviceplatform.request.listener.RCDeviceDataDetailsListener;
import com.galrarix.deviceplatform.request.listener.RCDeviceMultiDataDetailsListener;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The user's data of one device: its details page (each conduct's last figures and the tasks
 * recommended with them), and the last measurement of each person who measures on it.
 */
public class RCDeviceUserDataImpl implements RCDeviceUserDataRequest {

    private Context mContext;

    private RCDeviceUserDataImpl(Context context) {
        mContext = context;
    }

    public static RCDeviceUserDataImpl getInstance(Context context) {
        return new RCDeviceUserDataImpl(context);
    }

    @Override
    public void loadDeviceDataDetails(int deviceID, final RCDeviceDataDetailsListener listener) {
        RCDeviceOperationRequestImpl.BeanDeviceBinding bean = new RCDeviceOperationRequestImpl.BeanDeviceBinding("/p/device/data/details/", deviceID);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                listener.getDataSuccess(data.optJSONObject("result"));
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }

    @Override
    public void loadMultiDeviceDataDetails(int deviceID, String deviceNo, final RCDeviceMultiDataDetailsListener listener) {
        RCDeviceOperationRequestImpl.BeanDeviceBinding bean = new RCDeviceOperationRequestImpl.BeanDeviceBinding("/p/device/data/multi/", deviceID);
        bean.device_no = deviceNo;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                listener.getDataSuccess(new Gson().fromJson(data.optJSONObject("result").toString(),
                        RCDeviceMultiDataDetailsDTO.class));
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }
}
