/*
 * Records a per-user stamp for the three-meals entry as a yyyyMMddHH string, in a
 * SharedPreferences file derived from a fixed prefix plus the last user id.
 */
package com.galrarix.shared.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.shared.PreferncesBasicInfo;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.util.DYJavaUtil;

public class PreferncesTask {
	
	private static final String USER_DEVICE_INFO = "user_task_info_";

	/**
	 * 获取sharedpreferences
	 * 
	 * @return sharedpreference
	 */
	public static SharedPreferences getSharedPreferences() {
		return ApplicationController.getInstance().getSharedPreferences(RCUtilEncode.getMd5StrUpper16(USER_DEVICE_INFO+PreferncesBasicInfo.getLastUserId()).toLowerCase(),
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}
	
	/**预约支配
	 */
	public static void saveThreeMealsTime() {
		SharedPreferences.Editor editor = getEditor();
		editor.putString("Three_Meals_Time",DYJavaUtil.getNowDate("yyyyMMddHH").toString());
		editor.commit();
	}

	public static String getThreeMealsTime() {
		// Returns an empty string until saveThreeMealsTime has run for the current user id, and
		// otherwise the stamp at hour precision, so two saves within the same hour store the same
		// value.
		return getSharedPreferences().getString("Three_Meals_Time", "");
	}

	
}
