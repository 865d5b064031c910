/*
 * Thin wrappers over Android Toast. Center places the toast in the middle of the screen with zero
 * offsets and picks LENGTH_LONG or LENGTH_SHORT by the flag. NormalLong and NormalShort show at
 * the default position with a fixed duration.
 */
package com.galrarix.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class DYUtilToast {
	/**
	 * 自带的Toast提示框，显示样式为居中显示
	 * 
	 * @param context
	 *            上下文内容
	 * @param text
	 *            需要提示的内容
	 * @param isLong
	 *            是否是长时间显示
	 * */
	public static void Center(Context context, String text, boolean isLong) {
		Toast toast = Toast.makeText(context, text,
				isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void NormalLong(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void NormalShort(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
