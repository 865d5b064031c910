/*
 * Stores and reads the push registration id in an application-wide SharedPreferences file named by
 * DYEncryptUtil.MD5StrUpper16 of a fixed string, so unlike the per-user stores its file does not
 * depend on the user id.
 */
package com.galrarix.shared.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.util.DYEncryptUtil;

/**
 * 极光push信息处理类
 */
public class JPushPreferenceInfo {

	/**
	 * 获取sharedpreferences
	 * 
	 * @return
	 */
	private static SharedPreferences getSharedPreferences() {
		return ApplicationController.getInstance().getSharedPreferences(
				DYEncryptUtil.MD5StrUpper16(PUSH_DEVICE_ID),
				Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferences().edit();
	}

	private static final String PUSH_DEVICE_ID = "push_device_id";

	/** 保存当前设备极光推送ID */
	public static void saveJPushDeviceID(String device_id) {
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putString("registration_id", device_id);
		editor.commit();
	}

	/** 获取当前设备极光推送ID */
	public static String getPushDeviceId() {
		// Returns an empty string when no id has been saved yet.
		return getSharedPreferences().getString("registration_id", "");
	}

}
