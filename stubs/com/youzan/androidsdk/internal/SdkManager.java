/* Stand-in for the Youzan shop SDK's SdkManager (com.youzan.androidsdk.internal). */
package com.youzan.androidsdk.internal;

import android.content.Context;

import com.youzan.androidsdk.account.AccountStore;

/** Starts the SDK's parts once: the account store. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private boolean started;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        if (!started) {
            AccountStore.init(context);
            started = true;
        }
    }
}
