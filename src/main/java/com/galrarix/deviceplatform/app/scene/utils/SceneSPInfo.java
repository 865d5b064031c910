package com.galrarix.deviceplatform.app.scene.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.deviceplatform.app.scene.enums.SceneStatus;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.manger.ApplicationController;

/**
 * What a scene keeps across its screens: the state of the scene in progress, its heart and GPS
 * records, the user's last valid heart range and the wristbands bound for scenes.
 */
public class SceneSPInfo {
    private static final String NAME = "rc_scene_info";

    private static SharedPreferences sp() {
        return ApplicationController.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveLastUserHeart(int low, int high) {
        sp().edit().putInt("heart_low", low).putInt("heart_high", high).apply();
    }

    /**
     * The valid heart range as {low, high}; {0, 0} before the first answer of the server.
     */
    public static int[] getLastUserHeart() {
        return new int[]{sp().getInt("heart_low", 0), sp().getInt("heart_high", 0)};
    }

    public static void clearSceneData() {
        sp().edit().remove("status").remove("type").remove("device_id").remove("start")
                .remove("run_ms").remove("resumed").remove("heart").remove("speed").remove("gps").apply();
    }

    public static SceneStatus getStatus() {
        return SceneStatus.valueOf(sp().getString("status", SceneStatus.NONE.name()));
    }

    public static SceneType getType() {
        return SceneType.valueOf(sp().getString("type", SceneType.NONE.name()));
    }

    public static int getDeviceId() {
        return sp().getInt("device_id", RCSceneDevice.PHONE);
    }

    public static void saveScene(SceneStatus status, SceneType type, int deviceId) {
        sp().edit().putString("status", status.name()).putString("type", type.name())
                .putInt("device_id", deviceId).apply();
    }

    /** Start of the scene, in ms. */
    public static long getStart() {
        return sp().getLong("start", 0);
    }

    /** Running time before the last pause, in ms. */
    public static long getRunMs() {
        return sp().getLong("run_ms", 0);
    }

    /** When the scene last started or went on after a pause, in ms. */
    public static long getResumed() {
        return sp().getLong("resumed", 0);
    }

    public static void saveTimes(long start, long runMs, long resumed) {
        sp().edit().putLong("start", start).putLong("run_ms", runMs).putLong("resumed", resumed).apply();
    }

    /** A JSON list text: "heart", "speed" or "gps" (see RCDeviceDataDTOUtil). */
    public static String getList(String key) {
        return sp().getString(key, "[]");
    }

    public static void saveList(String key, String json) {
        sp().edit().putString(key, json).apply();
    }

    /** The wristbands bound for scenes, as a JSON list of {device_id, device_name, device_no}. */
    public static String getBindDevices() {
        return sp().getString("bind_devices", "[]");
    }

    public static void saveBindDevices(String json) {
        sp().edit().putString("bind_devices", json).apply();
    }
}
