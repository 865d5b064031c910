/* Stand-in for the doctor chat SDK's ToastUtil (com.alreria.healthtalk.utils). */
package com.alreria.healthtalk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
