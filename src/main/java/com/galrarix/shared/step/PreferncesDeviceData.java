/*
 * Keeps per-task device readings (a data count, kcal and distance) with a yyyyMMddHHmmss save
 * time, in a SharedPreferences file derived from a prefix and the last user id. Keys are the task
 * id followed by a suffix; for example, task 3 uses 3_Data, 3_Time, 3_KCAL and 3_DISTANCE. Each
 * getter treats readings as valid only for today: when the stored time does not start with today's
 * yyyyMMdd, it returns 0 or an empty string instead of the stored value.
 */
package com.galrarix.shared.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.shared.PreferncesBasicInfo;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.util.DYJavaUtil;

/**
 * 设备信息处理
 */
public class PreferncesDeviceData {

	private static final String USER_DEVICE_INFO = "user_device_info_";

	/**
	 * 获取sharedpreferences
	 * 
	 * @return sharedpreference
	 */
	public static SharedPreferences getSharedPreferences() {
		return ApplicationController.getInstance().getSharedPreferences(
				RCUtilEncode.getMd5StrUpper16(USER_DEVICE_INFO
						+ PreferncesBasicInfo.getLastUserId()).toLowerCase(),
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}

	/**
	 * Writes Device_Number into this file, while PreferncesStepDevice keeps its own Device_Number
	 * in a different file.
	 */
	public static void saveDeviceNumber(int number) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt("Device_Number", number);
		editor.commit();
	}

	private static int getDeviceNumber() {
		return getSharedPreferences().getInt("Device_Number", 0);
	}

	/**
	 * 保存数据到preferences
	 * @param taskid 任务id
	 * @param data 数据
	 * @param kcal 能量
	 * @param distance
	 */
	public static void saveDeviceData(int taskid, int data, float kcal,
			float distance) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(taskid + "_Data", data);
		editor.putString(taskid + "_Time",
				DYJavaUtil.getNowDate("yyyyMMddHHmmss"));
		editor.putFloat(taskid + "_KCAL", kcal);
		editor.putFloat(taskid + "_DISTANCE", distance);
		editor.commit();
	}

	/**
	 * Resets a task's readings to zero with an empty time, which the today check in every getter
	 * then treats as no data.
	 */
	public static void saveDeviceData(int taskid) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(taskid + "_Data", 0);
		editor.putString(taskid + "_Time", "");
		editor.putFloat(taskid + "_KCAL", 0);
		editor.putFloat(taskid + "_DISTANCE", 0);
		editor.commit();
	}

	private static String getDeviceDataTime(int taskid) {
		return getSharedPreferences().getString(taskid + "_Time", "");
	}

	public static String getDeviceDateTimeShow(int taskid) {
		// Hands the full stored stamp to DYJavaUtil.formatSevierTime with the pattern HH:mm; a
		// stamp from another day, or no stamp at all, gives an empty string.
		if (!getDeviceDataTime(taskid).startsWith(
				DYJavaUtil.getNowDate("yyyyMMdd")))
			return "";
		return DYJavaUtil.formatSevierTime(getDeviceDataTime(taskid), "HH:mm");
	}

	/**获取数据
	 * @param taskid 任务id
	 * @return
	 */
	public static int getDeviceData(int taskid) {
		if (!getDeviceDataTime(taskid).startsWith(
				DYJavaUtil.getNowDate("yyyyMMdd")))
			return 0;
		return getSharedPreferences().getInt(taskid + "_Data", 0);
	}

	/**获取能量
	 * @param taskid
	 * @return
	 */
	public static float getDeviceKcal(int taskid) {
		if (!getDeviceDataTime(taskid).startsWith(
				DYJavaUtil.getNowDate("yyyyMMdd")))
			return 0;
		return getSharedPreferences().getFloat(taskid + "_KCAL", 0);
	}

	public static float getDeviceDistance(int taskid) {
		if (!getDeviceDataTime(taskid).startsWith(
				DYJavaUtil.getNowDate("yyyyMMdd")))
			return 0;
		return getSharedPreferences().getFloat(taskid + "_DISTANCE", 0);
	}

}
