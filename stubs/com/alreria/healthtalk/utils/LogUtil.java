/* Stand-in for the doctor chat SDK's LogUtil (com.alreria.healthtalk.utils). */
package com.alreria.healthtalk.utils;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
