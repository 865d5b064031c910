/*
 * Keeps one integer type setting for Wi-Fi and one for every other network, both defaulting to 1
 * and stored in shared preferences. getType and setType act on whichever network
 * NetworkTypeProvider reports at the moment of the call.
 */
package com.welvidex.ftconsult.data;

import android.content.Context;
import android.content.SharedPreferences;

public class NetTypeConfig {
    private int wifiType = 1;
    private int mobileType = 1;
    private final Context context;
    private final NetworkTypeProvider networkProvider;

    public NetTypeConfig(Context context, NetworkTypeProvider networkProvider) {
        this.context = context;
        this.networkProvider = networkProvider;
        load();
    }

    private void load() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.welvidex.ftconsult.ui.consult.ConsultConfig", Context.MODE_PRIVATE);
        // Stored values replace the defaults, and a missing key keeps 1.
        wifiType = sharedPreferences.getInt("wifiType", wifiType);
        mobileType = sharedPreferences.getInt("mobileType", mobileType);
    }

    private void save() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.welvidex.ftconsult.ui.consult.ConsultConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("wifiType", wifiType);
        editor.putInt("mobileType", mobileType);
        // commit writes synchronously, so the new value is on disk when setType returns.
        editor.commit();
    }

    public int getType() {
        int networkType = networkProvider.getNetworkType();
        if (networkType == NetworkTypeProvider.WIFI) {
            return wifiType;
        } else {
            return mobileType;
        }
    }

    public void setType(int type) {
        // Any network other than WIFI, including none, updates the mobile setting.
        if (networkProvider.getNetworkType() == NetworkTypeProvider.WIFI) {
            wifiType = type;
        } else {
            mobileType = type;
        }
        save();
    }
}
