/*
 * Initializes the NIM instant-messaging SDK for an Android app. The constructor runs init. init
 * passes NIMClient.init the saved login from LoginPrefs, or null, together with options built
 * here: notification LED and sound, storage root, thumbnail size and a user-info provider.
 * getInstance keeps one instance in a static field, so repeat getInstance calls don't initialize
 * the SDK again.
 */
package com.mibera.lib.sdk.yunxin.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.mibera.lib.sdk.yunxin.login.LoginPrefs;

import java.io.IOException;

public class NimInitializer {

    private Application application;

    public NimInitializer(Application application) {
        this.application = application;
        init();
    }

    private static NimInitializer instance;

    public static NimInitializer getInstance(Application application) {
        if (instance == null) {
            instance = new NimInitializer(application);
        }
        return instance;
    }

    /**
     * Uses the canonical path of the external cache directory. If that directory is absent or
     * resolving it throws IOException, it falls back to an exampleapp folder on shared external
     * storage.
     */
    static String getStoragePath(Context context) {
        String externalCacheDir = null;
        try {
            if (context.getExternalCacheDir() != null) {
                externalCacheDir = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(externalCacheDir) ? Environment.getExternalStorageDirectory() + "/exampleapp/" : externalCacheDir;
    }

    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        // The LED is on for 1000 ms and off for 1500 ms, a 2.5 s blink cycle.
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        statusBarNotificationConfig.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        // The SDK's files go into a nim subfolder of whichever path getStoragePath chose.
        options.sdkStorageRootPath = getStoragePath(application) + "/nim";
        options.preloadAttach = true;
        options.thumbnailSize = 500;
        // Every callback returns null, so the SDK gets no user info, notifier display name or
        // avatar from here.
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }
        };
        return options;
    }

    // Returns the saved login only when both account and token are present.
    private LoginInfo getValidLoginInfo() {
        // An empty string is the default LoginPrefs returns for a missing key, so a login that was
        // never saved yields null.
        if (LoginPrefs.getLoginInfo(application).getToken().equals("")
                || LoginPrefs.getLoginInfo(application).getAccount().equals("")) {
            return null;
        } else {
            return LoginPrefs.getLoginInfo(application);
        }
    }

    /**
     * The constructor also calls this, so calling it on an existing instance initializes the SDK
     * again.
     */
    public void init(){
        NIMClient.init(application, getValidLoginInfo(), buildSdkOptions());
        NIMUtil.isMainProcess(application);
    }

}
