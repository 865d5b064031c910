/*
 * Stores app-wide flags and small values in one private SharedPreferences file whose name is
 * getMd5String of "base_info", while the token and user id calls are passed straight to
 * RCSPUserInfo. Each read opens the preferences through ApplicationController, and each write
 * takes a fresh editor and saves synchronously with commit; only some methods return the commit
 * result. Keys are mostly literal strings, and only the guide version key is hashed the same way
 * as the file name.
 */
package com.galrarix.prefernces;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.manger.ApplicationController;

public class PreferncesBasicInfo {
    private static final String USER_BASE_INFO = "base_info";
    private static String DY_APP_GUIDE_VERSION = "guide_version";

    private static SharedPreferences getSharedPreferences() {
        return ApplicationController.getInstance().getSharedPreferences(getMd5String(USER_BASE_INFO), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * Public so other code can derive the same hashed names; PreferncesUserInfo has its own method
     * with the same body.
     */
    public static String getMd5String(String type) {
        return RCUtilEncode.getMd5StrUpper16(type);
    }


    /**
     * 获取最后一次请求Token
     */
    public static String getAppLastToken() {
        return RCSPUserInfo.getLastAPIToken();
    }

    /**
     * 获取最后一次请求UserID
     */
    public static long getLastUserId() {
        return RCSPUserInfo.getLastUserId();
    }

    public static boolean setSDKLastToken(String token) {
        return RCSPUserInfo.setLastSDKToken(token);
    }

    /**
     * 设置用户登录信息
     *
     * @param user_id
     * @param token
     */
    public static boolean setLoginUserInfo(long user_id, String token) {
        // Delegates to RCSPUserInfo with the argument order swapped: token first, then user id.
        return RCSPUserInfo.setLastAPIToken(token, user_id);
    }

    /**
     * Default "-1" means setLastOpenTime has never run; a saved value has the fixed-width
     * yyyyMMddHHmmss form, so two values compare in time order as plain strings.
     */
    public static String getLastOpenTime() {
        return getSharedPreferences().getString("last_open_time", "-1");
    }

    public static void setLastOpenTime() {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putString("last_open_time", RCDateUtil.getFormatNow("yyyyMMddHHmmss"));
        editor.commit();
    }


    /**
     * 获取导览页面数据
     */
    public static String getGuideVersion() {
        // Reads the same hashed key that saveGuideVersion writes; it stays an empty string until a
        // version is saved.
        return getSharedPreferences().getString(getMd5String(DY_APP_GUIDE_VERSION), "");
    }

    /**
     * 存储导览页面数据
     */
    public static boolean saveGuideVersion(String version_id) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putString(getMd5String(DY_APP_GUIDE_VERSION), version_id);
        return editor.commit();
    }

    /**
     * 存储健康评估状态
     */
    public static void saveHealthEvaluationWrite(String id, boolean is) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        // The id is appended as is, so each id gets its own flag: id "12" uses the key
        // health_evaluation12, and a null id becomes health_evaluationnull.
        editor.putBoolean("health_evaluation" + id, is);
        editor.commit();
    }

    /**
     * 获取健康评估状态
     */
    public static boolean getHealthEvaluationWrite(String id) {
        return getSharedPreferences().getBoolean("health_evaluation" + id, false);
    }

    /**
     * Returns [lan, lon]; both are -1f until saveLatAndLon runs, so callers cannot tell an unset
     * value from a real coordinate of -1.
     */
    public static float[] getLatAndLon() {
        float[] data = new float[2];
        data[0] = getSharedPreferences().getFloat("lan", -1f);
        data[1] = getSharedPreferences().getFloat("lon", -1f);
        return data;
    }

    public static void saveLatAndLon(double lan, double lon) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        // Narrowing to float keeps about seven significant digits, so a double like 116.3974319
        // comes back as about 116.39743.
        editor.putFloat("lan", (float) lan);
        editor.putFloat("lon", (float) lon);
        editor.commit();
    }
    /**
     * 存储健康规划状态
     */
    public static void saveHealthSchemeFirstDialog(boolean isFirstDia) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putBoolean("health_scheme_first", isFirstDia);
        editor.commit();
    }
    /**
     * 获取健康规划状态
     */
    public static boolean getHealthSchemeFirstDialog() {
        // Reads true until a value has been saved, and the same holds for the second dialog flag
        // below.
        return getSharedPreferences().getBoolean("health_scheme_first", true);
    }
    /**
     * 存储健康规划状态
     */
    public static void saveHealthSchemeSecondDialog(boolean isFirstDia) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putBoolean("health_scheme_second", isFirstDia);
        editor.commit();
    }
    /**
     * 获取健康规划状态
     */
    public static boolean getHealthSchemeSecondDialog() {
        return getSharedPreferences().getBoolean("health_scheme_second", true);
    }

    public static boolean getAssessGistHint() {
        // Like the family club flags below, this defaults to true until the matching save method
        // stores a value.
        return getSharedPreferences().getBoolean("assess_gist_hint", true);
    }

    public static void saveAssessGistHint(boolean isFirst) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putBoolean("assess_gist_hint", isFirst);
        editor.commit();
    }
    public static boolean getFamilyClubDialog() {
        return getSharedPreferences().getBoolean("family_club_dialog", true);
    }

    /**
     * The returned commit result is discarded here, as in the other void setters of this class.
     */
    public static void saveFamilyClubDialog(boolean isFirst) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putBoolean("family_club_dialog", isFirst);
        editor.commit();
    }
    public static boolean getFamilyClubHint() {
        return getSharedPreferences().getBoolean("family_club_hint", true);
    }

    public static void saveFamilyClubHint(boolean isf) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putBoolean("family_club_hint", isf);
        editor.commit();
    }
}
