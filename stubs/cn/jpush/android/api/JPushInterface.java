/*
 * Stand-in for the JPush SDK's entry point (cn.jpush.android.api.JPushInterface). The push service
 * can't be had here, so the device never gets a registration id: it reads as "".
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * Does nothing in this stub, unlike JPush, whose init starts its push service.
     */
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
