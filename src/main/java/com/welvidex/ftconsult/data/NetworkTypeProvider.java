/*
 * Classifies the current active connection as WIFI, a mobile generation, or UNKNOWN, using the
 * ConnectivityManager cached when the object is built.
 */
package com.welvidex.ftconsult.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkTypeProvider {
    public static final int UNKNOWN = 0;
    public static final int WIFI = 1;
    public static final int _2G = 2;
    public static final int _3G = 3;
    public static final int _4G = 4;
    final ConnectivityManager connectivity;

    public NetworkTypeProvider(Context context) {
        // The system service is looked up once here and reused by every getNetworkType call.
        this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public int getNetworkType() {
        // The result is null when no network is active, which maps to UNKNOWN.
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null) {
            return UNKNOWN;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only UMTS, HSDPA and EVDO_A are named as 3G here.
            if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                return _3G;
            } else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return _4G;
            } else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                return _2G;
            }
            // Any mobile subtype not listed above falls back to _3G, so for example EDGE reports
            // _3G and not _2G.
            return _3G;
        }
        // Connection types that are neither Wi-Fi nor mobile, such as Ethernet, report UNKNOWN.
        return UNKNOWN;
    }
}
