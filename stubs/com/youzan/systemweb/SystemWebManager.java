/* Stand-in for the Youzan shop SDK's SystemWebManager (com.youzan.systemweb). */
package com.youzan.systemweb;

import android.content.Context;

import com.youzan.base.http.RequestInfoProvider;

/** The web layer's settings: the app's request information, which pages are loaded with once started. */
public class SystemWebManager {
    private static RequestInfoProvider provider;
    private static RequestInfoProvider started;

    public static void init(Context context, String name, RequestInfoProvider requestInfoProvider) {
        provider = requestInfoProvider;
    }

    public static void start(Context context) {
        started = provider;
    }

    /** The provider once the layer is started, else null. */
    public static RequestInfoProvider getProvider() {
        return started;
    }
}
