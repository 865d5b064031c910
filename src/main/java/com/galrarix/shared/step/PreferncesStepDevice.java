/*
 * Tracks which device each task uses and how many tasks use a device other than the phone, in a
 * per-user SharedPreferences file. changeDecive keeps that count in step: it subtracts one when
 * leaving a non-phone device, adds one when choosing a non-phone device, records the new device
 * for the task, then resets that task's readings in PreferncesDeviceData.
 */
package com.galrarix.shared.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.manger.ApplicationController;
import com.galrarix.shared.PreferncesBasicInfo;
import com.galrarix.lib.base.unit.RCUtilEncode;

public class PreferncesStepDevice {

	private static final String USER_SPORT_INFO = "user_sport_info_";

	/**
	 * 获取sharedpreferences
	 * 
	 * @return sharedpreference
	 */
	public static SharedPreferences getSharedPreferences() {
		return ApplicationController.getInstance().getSharedPreferences(
				RCUtilEncode.getMd5StrUpper16(USER_SPORT_INFO
						+ PreferncesBasicInfo.getLastUserId()).toLowerCase(),
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}

	/**
	 * Clears every key in this file, including Device_Number and all task device entries; the
	 * readings in PreferncesDeviceData live in another file and are not touched.
	 */
	public static void cleanAllDate() {
		SharedPreferences.Editor editor = getEditor();
		editor.clear();
		editor.commit();
	}

	public static void saveDeviceNumber(int number) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt("Device_Number", number);
		editor.commit();
	}

	private static int getDeviceNumber() {
		return getSharedPreferences().getInt("Device_Number", 0);
	}

	public static void changeDecive(int lastDevice, int newDevice,
			String newDevice_name, int taskid) {
		// 1000000 表示未使用设备，不计入设备数量
		if (lastDevice != TaskAndDeviceUtils.Device_ID_Phone)
			saveDeviceNumber(getDeviceNumber() - 1);
		if (newDevice != TaskAndDeviceUtils.Device_ID_Phone)
			saveDeviceNumber(getDeviceNumber() + 1);
		saveUserDevice(taskid, newDevice_name, newDevice);
		PreferncesDeviceData.saveDeviceData(taskid);
	}

	public static boolean hasUseDevice() {
		// A missing count defaults to -1, so both no record and a count of zero report that no
		// device is in use.
		return (getSharedPreferences().getInt("Device_Number", -1) > 0) ? true
				: false;
	}

	public static void saveUserDevice(int taskid, String deviceName,
			int deviceID) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(taskid + "_Name", deviceName);
		editor.putInt(taskid + "_ID", deviceID);
		editor.commit();
	}

	public static boolean hasUserDeviceID(int taskid) {
		// Unset tasks read as -1, so only a positive stored id counts as having a device.
		return (getUserDeviceID(taskid) > 0) ? true : false;
	}

	public static int getUserDeviceID(int taskid) {
		return getSharedPreferences().getInt(taskid + "_ID", -1);
	}

	public static String getUserDeviceName(int taskid) {
		return getSharedPreferences().getString(taskid + "_Name", "");
	}

}
