/*
 * Stand-in for the NetEase media SDK's log (com.netease.nrtc.base.Trace, not served): writes to
 * Android's log under the given tag.
 */
package com.netease.nrtc.base;

import android.util.Log;

public final class Trace {

    private Trace() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
