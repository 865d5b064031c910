/*
 * Sets up the SDK. init validates the client id, stores the adapter in a static field and lets it
 * initialise. It then configures the system web layer with a provider that supplies the user id,
 * request parameters, cookies and user agent, and starts it. attachContext and isInitialized need
 * a prior init, because each first checks that an adapter is stored and otherwise throws
 * IllegalStateException.
 */
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.youzan.androidsdk.account.AccountStore;
import com.youzan.androidsdk.internal.RequestParams;
import com.youzan.androidsdk.internal.SdkEnvironment;
import com.youzan.base.http.RequestInfoProvider;
import com.youzan.systemweb.SystemWebManager;

import java.util.Map;

/**
 * YouzanSdk is an interface for integrating Youzan sdk into your APP
 */

public class YouzanSdk {

    private static SdkAdapter adapter;

    private static boolean debug;


    /**
     * 初始化有赞SDK
     */
    public static void init(Context activity, String clientId, SdkAdapter adapter) {

        clientId = ClientIdValidator.validateClientId(clientId);

        // The adapter is stored before the check, so passing null makes init throw
        // IllegalStateException after the id has already been validated.
        YouzanSdk.adapter = adapter;

        checkInitialized();

        // Debug logging is passed to the adapter only when the static flag is true; a false flag
        // leaves the adapter's logging setting unchanged.
        if (debug) {
            YouzanSdk.adapter.setDebug(debug);
        }
        YouzanSdk.adapter.initWithClientId(activity, clientId);

        RequestParams.init(activity, clientId);
        SystemWebManager.init(activity, "appsdk", new RequestInfoProvider() {

            @Override
            public String getUserId() {
                return AccountStore.getUserId();

            }

            // Returns the stored user id only when it differs from uigKey; with no user, or the
            // same user, it returns null.
            @Override
            public String getChangedUserId(String uigKey) {
                String uid = AccountStore.getUserId();
                if (uid == null || uid.equals(uigKey)) {
                    return null;
                } else {
                    return uid;
                }
            }

            @Override
            public void fillRequestParams(String uid, String cookieKey, Map<String, String> cookieData) {
                RequestParams.fill(activity, uid, cookieKey, cookieData);
            }

            @Override
            public void fillHeaders(String cookieKey, Map<String, String> cookieData) {
                // Any Throwable from the cookie classes is caught and passed to SdkLog.error, so
                // the User-Agent header below is still added.
                try {
                    CookieSyncManager.createInstance(activity);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    String cookie = cookieManager.getCookie(cookieKey);
                    if (cookie != null) {
                        cookieData.put("Cookie", cookie);
                    }
                }catch (Throwable e){
                    SdkLog.error("get cookie throw"+e);
                }

                String userAgent = SdkEnvironment.userAgent;
                if(userAgent != null){
                    cookieData.put("User-Agent", userAgent);
                }

            }
        });
        SystemWebManager.start(activity);

    }

    /**
     * Attaches a context to the current adapter for sdk runtime.
     */
    public static void attachContext(Context activity) {
        checkInitialized();
        adapter.initBasic(activity);
    }

    public static boolean isInitialized() {
        checkInitialized();
        return adapter.isInitialized();
    }

    private static void checkInitialized() {
        if (adapter == null) {
            throw new IllegalStateException("You Should Init with A Valid SDK Adapter"
                    + ",YouzanBasicSDKAdapter for basic sdk, "
                    + "and YouzanHybridSDKAdapter for native sdk");
        }
    }
}
