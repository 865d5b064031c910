package com.galrarix.preferences.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

/**
 * The Bluetooth address of the signed-in user's device of each kind (a device id such as 1213001);
 * "" when none is bound.
 */
public class DeviceMacStore {

    private static SharedPreferences getSharedPreferences() {
        // The file name ends with the last user id, so each user's addresses live in a file of
        // their own.
        return ApplicationController.getInstance().getSharedPreferences("device_mac" + PreferncesBasicInfo.getLastUserId(),
                Context.MODE_PRIVATE);
    }

    public static String getMac(int deviceId) {
        return getSharedPreferences().getString("mac_" + deviceId, "");
    }

    public static boolean saveMac(String mac, int deviceId) {
        // commit writes at once and reports whether the write succeeded.
        return getSharedPreferences().edit().putString("mac_" + deviceId, mac).commit();
    }
}
