package com.galrarix.deviceplatform.app;

import android.content.Context;

import com.galrarix.deviceplatform.request.callback.PostDataCallback;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.platform.conduct.scene.bean.BeanPostUpload;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads device data records (runs, rides, sleep, ...) to the server in one request.
 */
public class RCUploadDevceData {

    public static void postDeviceData(Context context, JSONArray data, final PostDataCallback callback) {
        BeanPostUpload bean = new BeanPostUpload();
        bean.setActionName("/p/device/data/");
        bean.setData(data.toString());
        RCRequestNetwork.NetWorkGetData(context, bean, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int errorCode) {
                callback.onFailure(errorCode, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                callback.onSuccess();
            }
        });
    }
}
