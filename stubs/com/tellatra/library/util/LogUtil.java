/* Stand-in for the pedometer library's LogUtil (com.tellatra.library.util). */
package com.tellatra.library.util;

import android.util.Log;

/** Debug log lines under the library's tag. */
public class LogUtil {
    private static final String TAG = "tellatra";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
