/* Stand-in for the Youzan shop SDK's SdkEnvironment (com.youzan.androidsdk.internal). */
package com.youzan.androidsdk.internal;

import android.content.Context;
import android.webkit.WebSettings;

/** The SDK's client id and the User-Agent its web pages are loaded with. */
public class SdkEnvironment {
    public static String clientId;
    public static String userAgent;

    public static void init(Context context, String clientId, boolean webUserAgent) {
        SdkEnvironment.clientId = clientId;
        String base = webUserAgent ? WebSettings.getDefaultUserAgent(context) : System.getProperty("http.agent");
        userAgent = base + " youzan_sdk/" + clientId;
    }
}
