package com.galrarix.deviceplatform.app;

import android.content.Context;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's bound Bluetooth devices (wristbands): fetched from the server into the local list
 * that the scenes connect to, and looked up there by model.
 */
public class RCBindingUtil {

    public static void getBindingBluetoothDeviceList(Context context) {
        Bean bean = new Bean();
        bean.setActionName("/p/device/user/bluetooth/");
        RCRequestNetwork.NetWorkGetData(context, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                JSONArray array = data.optJSONArray("result");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    RCDeviceAlreadyBindDTO device = new RCDeviceAlreadyBindDTO();
                    device.setDevice_id(item.optInt("device_id"));
                    device.setDevice_name(item.optString("device_name"));
                    device.setDevice_no(item.optString("device_no"));
                    RCSceneUtil.addBindDevice(device);
                }
            }

            @Override
            public void getDataErrorListener(String message, int code) {
            }
        });
    }

    public static boolean isHasInListOfBindingsFromDeviceId(int deviceId) {
        for (RCDeviceAlreadyBindDTO device : RCSceneUtil.getBindDeviceList(null)) {
            if (device.getDevice_id() == deviceId) {
                return true;
            }
        }
        return false;
    }
}
