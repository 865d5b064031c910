package com.galrarix.lib.base.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;

/**
 * The signed-in user as the request layer knows it: the app token with its user id, the platform
 * (SDK) token, and the portrait. A user id of -1 and empty tokens mean nobody is signed in.
 */
public class RCSPUserInfo {
    private static final String USER_INFO = "rc_user_info";

    private static SharedPreferences getSharedPreferences() {
        // One private file, "rc_user_info", holds every key of this class.
        return ApplicationController.getInstance().getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    }

    public static String getLastAPIToken() {
        return getSharedPreferences().getString("api_token", "");
    }

    public static long getLastUserId() {
        // -1 when no user id has been stored.
        return getSharedPreferences().getLong("user_id", -1);
    }

    /**
     * The id and its token are written in one commit.
     */
    public static boolean setLastAPIToken(String token, long user_id) {
        // commit writes synchronously and returns false when the write fails; both keys land
        // together or not at all.
        return getSharedPreferences().edit().putString("api_token", token).putLong("user_id", user_id).commit();
    }

    public static String getLastSDKToken() {
        return getSharedPreferences().getString("sdk_token", "");
    }

    public static boolean setLastSDKToken(String token) {
        return getSharedPreferences().edit().putString("sdk_token", token).commit();
    }

    /**
     * Signed in to the platform once its token is stored.
     */
    public static boolean isSDKLogin() {
        // Any non-empty stored token counts; the token itself is not checked.
        return !getLastSDKToken().equals("");
    }

    public static boolean savePortrait(String portrait) {
        return getSharedPreferences().edit().putString("portrait", portrait).commit();
    }
}
