package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.account.AccountStore;
import com.youzan.androidsdk.internal.SdkEnvironment;
import com.youzan.androidsdk.internal.SdkManager;

/**
 * Generic Init Adapter for Sdk
 *
 */
public class SdkAdapter {

    private boolean initialized = false;

    /**
     * Here is a chance to different a basic and full feature sdk adapter
     */
    public void initBasic(Context context) {
        AccountStore.init(context);
    }

    public void initWithClientId(Context context, String clientId) {
        // The flag is set before the environment starts, so it reads true even if the calls below
        // throw.
        this.initialized = true;
        SdkEnvironment.init(context, clientId,true);
        SdkManager.getInstance().start(context);
    }



    /**
     * SDK 调试标识
     */
    public void setDebug(boolean debug) {
        SdkLog.setEnabled(debug);
    }

    public boolean isInitialized() {
        return initialized;
    }

}
