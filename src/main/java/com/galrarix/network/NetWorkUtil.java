/*
 * Reports the current connection kind from the system connectivity service and turns it into a
 * simple yes or no.
 */
package com.galrarix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrarix.util.DYUtilLog;

public class NetWorkUtil {

	public static String networkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);// 连接管理器
		if (cm != null) {
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
			// Wi-Fi is checked before mobile, so a device with both reports "wifi"; a link still
			// connecting already counts as available.
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				DYUtilLog.i("isNetworkAvailable", "NETWORK_WIFI");
				return "wifi";
			} else if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				DYUtilLog.i("isNetworkAvailable", "NETWORK_MOBLIE");
				return "cellular";
			}
		}
		DYUtilLog.i("isNetworkAvailable", "NETWORK_NO");
		// Reached when the service is missing or neither network is connected or connecting;
		// isHaveNetWork reads this empty string as offline.
		return "";
	}

	/**
	 * 判断是否有网络
	 */
	public static boolean isHaveNetWork(final Context context) {
		String nType = "";
		nType = networkAvailable(context);
		if (nType.equals("")) {
			return false;
		} else {
			return true;
		}
	}
}
