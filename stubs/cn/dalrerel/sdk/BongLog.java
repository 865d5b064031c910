/* Stand-in for the band SDK's BongLog (cn.dalrerel.sdk). */
package cn.dalrerel.sdk;

import android.util.Log;

/**
 * The sdk's log: debug and verbose lines are written only in debug mode (BongSdk.enableDebug).
 */
public final class BongLog {

    private BongLog() {
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (BongSdk.isDEBUG()) {
            Log.d(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (BongSdk.isDEBUG()) {
            Log.v(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
