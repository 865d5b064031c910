/* Stand-in for the pedometer library's ToastUtil (com.tellatra.library.util). */
package com.tellatra.library.util;

import android.content.Context;
import android.widget.Toast;

/** A short toast of a text or of a string resource. */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
