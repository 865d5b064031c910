/* Stand-in for the Youzan shop SDK's RequestParams (com.youzan.androidsdk.internal). */
package com.youzan.androidsdk.internal;

import android.content.Context;

import java.util.Map;

/** The parameters every shop request carries: the client id and the signed-in user. */
public class RequestParams {
    private static String clientId;

    public static void init(Context context, String clientId) {
        RequestParams.clientId = clientId;
    }

    public static void fill(Context context, String uid, String cookieKey, Map<String, String> cookieData) {
        cookieData.put("client_id", clientId);
        if (uid != null) {
            cookieData.put("user_id", uid);
        }
    }
}
