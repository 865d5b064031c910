/* Stand-in for the doctor chat SDK's SystemUtils (com.alreria.healthtalk.utils). */
package com.alreria.healthtalk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.UUID;

public class SystemUtils {

	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** This installation's terminal id: made once and kept. */
	public static String getTerminalId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("healthtalk", Context.MODE_PRIVATE);
		String id = prefs.getString("terminal_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("terminal_id", id).commit();
		}
		return id;
	}

	public static void copyToClipboard(CharSequence text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
