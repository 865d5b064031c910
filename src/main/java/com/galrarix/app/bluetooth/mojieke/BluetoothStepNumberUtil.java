/*
 * Keeps per-user, per-device step counts in a private preferences file whose name is the MD5 of a
 * fixed constant. Each value's key is the MD5 of the last user id, the MAC and a short key name,
 * so users and devices never share entries. saveStepInfo turns raw device readings into a daily
 * total by comparing them with the last stored reading. saveStepAll adds a count straight to that
 * total. Both reset the total when the stored day is not today.
 */
package com.galrarix.app.bluetooth.mojieke;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

/**
 * 通过这个类实现蓝牙计步功能
 */

public class BluetoothStepNumberUtil {

	private static final String STEP_NUMBER_UTIL = "BluetoothStepNumberUtil";

	private static SharedPreferences getSharedPreferences() {
		return ApplicationController.getInstance().getSharedPreferences(
				RCUtilEncode.getMd5StrUpper32(STEP_NUMBER_UTIL), Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferences().edit();
	}

	/**
	 * The parameter named time holds the key name, such as "allstep" or "laststep".
	 */
	public static String getMd5String(String time, String mac) {
		return RCUtilEncode.getMd5StrUpper32(PreferncesBasicInfo.getLastUserId() + mac + time);
	}

	/**
	 * 获取上次保存时间
	 */
	public static long getLastSaveTime(String mac) {
		// -1 means nothing was saved yet. Otherwise the value is the date parsed from yyyyMMdd
		// digits into a long.
		return getSharedPreferences().getLong(getMd5String("time", mac), -1);
	}

	/**
	 * 获取保存的总步数
	 */
	public static int getAllStep(String mac) {
		return getSharedPreferences().getInt(getMd5String("allstep", mac), -1);
	}

	/**
	 * 获取最后一次保存的步数
	 */
	public static int getLastStep(String mac) {
		return getSharedPreferences()
				.getInt(getMd5String("laststep", mac), -1);
	}

	/**
	 * 获取最后一次保存的时间
	 */
	public static String getLastTime(String mac) {
		return getSharedPreferences().getString(getMd5String("lasttime", mac),
				"");
	}

	/**
	 * 保存的新的数据，
	 * 
	 * 1，如果存储的时间等于今天：
	 * 如果上次的步数比现在的大，那么总步数+本次步数；
	 * 如果上次的步数比现在的小，那么总步数+（本次步数-上次步数）；
	 * 之后保存本次的步数
	 * 
	 * 2,如果存储的时间不等于今天，那么保存今天的日期和本次的步数，总步数置为0
	 * 
	 */
	public static void saveStepInfo(int step, String mac) {
		DYUtilLog.i("BluetoothStepNumberUtil", "是魔集客耳机计步数保存,step－>" + step);
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		// Worked example for today with laststep 500 and allstep 1000. A step of 800 gives allstep
		// 1300 and laststep 800. A step of 200 gives allstep 1200 and laststep 200. A step of 500
		// changes neither value.
		if (getLastSaveTime(mac) == Long.parseLong(DYJavaUtil
				.getNowDate("yyyyMMdd"))) {
			DYUtilLog.i("BluetoothStepNumberUtil",
					"是魔集客耳机计步数保存,历史数据是今天1");
			DYUtilLog.i("BluetoothStepNumberUtil",
					"－getLastStep(mac)－>" + getLastStep(mac) + "－>－");
			if (getLastStep(mac) > step) {
				DYUtilLog.i("BluetoothStepNumberUtil",
						"是魔集客耳机计步数保存,历史数据是今天1");
				editor.putInt(getMd5String("allstep", mac), getAllStep(mac)
						+ step);
				editor.putInt(getMd5String("laststep", mac), step);

			} else if (getLastStep(mac) < step) {
				DYUtilLog.i("BluetoothStepNumberUtil",
						"是魔集客耳机计步数保存,历史数据是今天2");
				editor.putInt(getMd5String("allstep", mac), getAllStep(mac)
						+ step - getLastStep(mac));
				editor.putInt(getMd5String("laststep", mac), step);
			}

		} else {
			DYUtilLog.i("BluetoothStepNumberUtil",
					"是魔集客耳机计步数保存,历史数据不为今天");
			editor.putLong(getMd5String("time", mac),
					Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd")));
			// On a new day the first reading only becomes the baseline, and the total starts at 0.
			editor.putInt(getMd5String("laststep", mac), step);
			editor.putInt(getMd5String("allstep", mac), 0);
		}
		// The edits are not committed yet, so this logs the total from before this save.
		DYUtilLog.i("BluetoothStepNumberUtil", "计算完成后今天的总步数"
				+ getAllStep(mac));
		editor.putString(getMd5String("lasttime", mac),
				DYJavaUtil.getNowDate("HH:mm"));
		editor.commit();

	}

	/**
	 * Adds count to today's total without touching laststep. On a new day the total resets to 0
	 * and this count is not added.
	 */
	public static void saveStepAll(int count, String mac) {
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		if (getLastSaveTime(mac) == Long.parseLong(DYJavaUtil
				.getNowDate("yyyyMMdd"))) {

			editor.putInt(getMd5String("allstep", mac), getAllStep(mac)
					+ count);
		} else {
			editor.putLong(getMd5String("time", mac),
					Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd")));
			editor.putInt(getMd5String("allstep", mac), 0);
		}
		editor.putString(getMd5String("lasttime", mac),
				DYJavaUtil.getNowDate("HH:mm"));
		editor.commit();
	}

}
