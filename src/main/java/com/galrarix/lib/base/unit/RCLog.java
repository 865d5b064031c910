package com.galrarix.lib.base.unit;

import android.util.Log;

/**
 * Log output of the RC library, under the tag "RC" unless a tag is given.
 */
public class RCLog {

    /**
     * The tag of the one-argument forms.
     */
    private static final String TAG = "RC";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
