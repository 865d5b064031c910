/*
 * Stores and reads one push registration id in a private SharedPreferences file, reached through
 * the application instance, whose name comes from a fixed key passed through
 * RCUtilEncode.getMd5StrUpper16. Reads return an empty string until an id has been saved, and
 * saving writes with commit.
 */
package com.galrarix.prefernces.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.manger.ApplicationController;

/**
 * 极光调用用的工具类
 * 包含PushDeviceId
 */
public class JPushPreferenceInfo {


    /**
     * Only the preference file name is built from this constant; the id itself is stored under the
     * separate key "registration_id".
     */
    private static final String PUSH_DEVICE_ID = "push_device_id";


    /**
     * 获取极光设备id
     *
     * @return 返回值：获取极光设备id
     */
    public static String getPushDeviceId() {
        // An empty string means no id has been saved yet, and PushUtil.PostRegistrationId uses
        // that to skip its request.
        return getSharedPreferences().getString("registration_id", "");
    }

    /**
     * 获取sp
     *
     * @return SharedPreferences sp
     */
    private static SharedPreferences getSharedPreferences() {
        return ApplicationController.getInstance().getSharedPreferences(RCUtilEncode
                .getMd5StrUpper16(PUSH_DEVICE_ID), Context.MODE_PRIVATE);
    }

    /**
     * 获取sp编辑器
     *
     * @return Editor sp编辑器
     */
    private static Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }


    /**
     * 保存极光设备id
     *
     * @param push_device_id 极光设备id
     */
    public static void saveJPushDeviceID(String push_device_id) {
        Editor editor = getSharedPreferencesEditor();
        String key = "registration_id";
        editor.putString(key, push_device_id);
        // commit writes synchronously, so a read right after this call sees the new id.
        editor.commit();
    }


}
