/*
 * Logging and debug-toast entry points whose bodies are empty, so each call discards its
 * arguments. The one-argument i, e and d forward to their two-argument forms with the fixed tag
 * "DongYa". Callers still evaluate the message expressions they pass.
 */
package com.galrarix.util;

import android.content.Context;

/**
 * 调试输出工具类，输出已关闭
 * */
public class DYUtilLog {

	/**
	 * 是否是测试模式
	 * */
	public static final boolean IsDebug = false;

	private static final boolean ShowError = false;

	private static final boolean ShowMeeage = false;

	private static final boolean ShowLog = false;

	public static final boolean DugIP = false;

	public static void i(String Tag, String message) {
	}

	public static void i(String message) {
		i("DongYa", message);
	}

	public static void e(String Tag, String message) {
	}

	public static void e(String message) {
		e("DongYa", message);
	}

	public static void toast(Context context, String message) {
	}

	public static void d(String Tag, String message) {
	}

	public static void d(String message) {
		d("DongYa", message);
	}

	public static void log(String message) {
	}
}
