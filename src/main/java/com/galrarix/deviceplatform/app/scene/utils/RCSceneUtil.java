package com.galrarix.deviceplatform.app.scene.utils;

import android.content.Context;

import com.galrarix.deviceplatform.app.scene.enums.SceneStatus;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.deviceplatform.device.bluetooth.BluetoothDevice;
import com.galrarix.deviceplatform.device.bluetooth.RCDeviceConfigUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene in progress and the wristbands a scene can record heart rate with.
 */
public class RCSceneUtil {

    /**
     * Reads and parses the stored list again on every call.
     */
    public static int getDeviceNumber() {
        return readDevices().size();
    }

    /**
     * The context is not read, since the list comes from the scene preferences; DeviceConfig
     * passes null for this reason. Each call returns a new list, so changing it leaves the stored
     * one as it was.
     */
    public static List<RCDeviceAlreadyBindDTO> getBindDeviceList(Context context) {
        return readDevices();
    }

    /**
     * False when no SDK drives the device's model, as well as when the band is not connected.
     */
    public static boolean deviceIsConnect(Context context, RCDeviceAlreadyBindDTO device) {
        BluetoothDevice impl = RCDeviceConfigUtil.getBluetoothImpl(context, device.getDevice_id());
        return impl != null && impl.isConnected();
    }

    /**
     * Adds a bound wristband, or renames the one with the same address.
     */
    public static void addBindDevice(RCDeviceAlreadyBindDTO device) {
        List<RCDeviceAlreadyBindDTO> list = readDevices();
        JSONArray array = new JSONArray();
        try {
            // Any entry with the same device_no is dropped before the new one is appended, so
            // device numbers stay unique and the added device always ends up last.
            for (RCDeviceAlreadyBindDTO item : list) {
                if (!item.getDevice_no().equals(device.getDevice_no())) {
                    array.put(toJson(item));
                }
            }
            array.put(toJson(device));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SceneSPInfo.saveBindDevices(array.toString());
    }

    public static SceneStatus doSceneStatus() {
        return SceneSPInfo.getStatus();
    }

    public static boolean isDoSceneIn() {
        SceneStatus status = doSceneStatus();
        // A paused scene still counts as in progress; NONE and any other status do not.
        return status == SceneStatus.START || status == SceneStatus.RESTART || status == SceneStatus.PAUSE;
    }

    public static int doSceneDeviceId() {
        return SceneSPInfo.getDeviceId();
    }

    public static SceneType doSceneType() {
        return SceneSPInfo.getType();
    }

    private static JSONObject toJson(RCDeviceAlreadyBindDTO device) throws JSONException {
        return new JSONObject().put("device_id", device.getDevice_id())
                .put("device_name", device.getDevice_name()).put("device_no", device.getDevice_no());
    }

    /**
     * A field missing from a stored entry reads as 0 or "". If the text stops parsing, the entries
     * read before that point are returned, which may be none.
     */
    private static List<RCDeviceAlreadyBindDTO> readDevices() {
        List<RCDeviceAlreadyBindDTO> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(SceneSPInfo.getBindDevices());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RCDeviceAlreadyBindDTO dto = new RCDeviceAlreadyBindDTO();
                dto.setDevice_id(item.optInt("device_id"));
                dto.setDevice_name(item.optString("device_name"));
                dto.setDevice_no(item.optString("device_no"));
                list.add(dto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
