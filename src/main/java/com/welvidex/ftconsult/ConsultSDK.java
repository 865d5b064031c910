/*
 * Entry point that checks the login arguments and the shared service address, then starts an
 * asynchronous LoginTask with them. setAddress replaces the static address that start checks, so
 * it must be called before start to take effect. The public constants are status codes and
 * broadcast action and extra keys exposed to callers.
 */
package com.welvidex.ftconsult;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

public class ConsultSDK {
    /**
     * These three codes are public values for callers; nothing in this class reads them.
     */
    public static final int SUCCESS = 0;
    public static final int CANCLE = 1;
    public static final int FAIL = 2;

    public static final String ACTION_STATUS = "com.welvidex.ftconsult.action.STATUS";

    public static final String EXTRA_RESULT = "com.welvidex.ftconsult.extra.RESULT";
    public static final String EXTRA_BUSIID = "com.welvidex.ftconsult.extra.BUSIID";

    /**
     * This address is shared static state; start rejects it only when it is null or empty.
     */
    static String address = "http://sdk.service.example/sdkService";

    private static AsyncTask login(Context context, String appKey, String phoneNum, String userId, String appId, String account) {
        // Calling execute returns at once, and the task runs off the calling thread. AsyncTask
        // requires this call on the main thread.
        return new LoginTask(phoneNum, appKey, userId, appId, context, account).execute();
    }

    public static void setAddress(String address) {
        ConsultSDK.address = address;
    }

    /**
     * The method is synchronized on the class, so concurrent starts validate and launch one at a
     * time. It returns before login completes and discards the task handle.
     */
    public synchronized static void start(Context context, String appKey, String phoneNum, String userId, String appId, String account) {
        // Checks stop at the first failure, in argument order, and TextUtils.isEmpty treats both
        // null and "" as empty.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appKey is empty");
        }
        if (TextUtils.isEmpty(phoneNum)) {
            throw new IllegalArgumentException("phoneNum is empty");
        }
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("userId is empty");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("account is empty");
        }
        if (TextUtils.isEmpty(address)) {
            // This is a state error and not an argument error, because address comes from
            // setAddress and not from this call.
            throw new IllegalStateException("address is empty");
        }

        login(context, appKey, phoneNum, userId, appId, account);
    }

}
