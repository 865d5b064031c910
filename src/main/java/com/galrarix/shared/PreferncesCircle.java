/*
 * Stores circle-screen text in one private preferences file named by getMd5StrUpper16 of
 * "circle_info". Unlike the per-user file in PreferncesUserInfo, its name does not include a user
 * id. It holds unsent drafts keyed by two ids, a circle list, and one post list per circle. The
 * values are opaque strings that callers produce and parse. Each save commits synchronously, and
 * each load returns "" when nothing is stored.
 */
package com.galrarix.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.base.unit.RCUtilEncode;

public class PreferncesCircle {
    private static final String CIRCLE_INFO = "circle_info";

    /**
     * Public constants read by other classes; none of the methods here use them.
     */
    public static final String Circle_Share_Title = "动吖健康-健康圈";
    public static final String Find_Activity_Share_Title = "动吖健康-";

    private static SharedPreferences getSharedPreferences() {
        return ApplicationController
                .getInstance().getSharedPreferences(
                        RCUtilEncode.getMd5StrUpper16(CIRCLE_INFO),
                        Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * 获取未发布动态之前的未发布文字信息
     *
     * @return
     */
    public static String loadDynamicInputInfo(String mid, String cid) {
        SharedPreferences prefs = getSharedPreferences();
        // The key is mid and cid joined with no separator, so mid "7" and cid "42" read the key
        // "742".
        return prefs.getString(mid + cid, "");
    }

    /**
     * 保存未发布动态之前的未发布文字信息
     */
    public static void saveDynamicInputInfo(String mid, String cid, String Text) {
        SharedPreferences.Editor prefs = getSharedPreferencesEditor();
        // Must build the key exactly as loadDynamicInputInfo does, or the saved draft will not be
        // found.
        prefs.putString(mid + cid, Text);
        prefs.commit();
    }

    /**
     * 保存我的圈子列表
     *
     * @param object
     */
    public static void saveCircleListInfo(String object) {
        SharedPreferences.Editor prefs = getSharedPreferencesEditor();
        prefs.putString("circle_list", object);
        prefs.commit();
    }

    /**
     * 拿出我的圈子列表
     *
     * @return
     */
    public static String loadCircleListInfo() {
        SharedPreferences prefs = getSharedPreferences();
        return prefs.getString("circle_list", "");
    }

    /**
     * 保存文章列表
     *
     * @param object
     * @param circleId
     */
    public static void saveDynamicListInfo(String object, long circleId) {
        SharedPreferences.Editor prefs = getSharedPreferencesEditor();
        // One entry per circle: circleId 5 uses the key "dynamic_list_5", and the same key is read
        // by loadDynamicListInfo.
        prefs.putString("dynamic_list_" + circleId, object);
        prefs.commit();
    }

    /**
     * 拿出文章列表
     *
     * @param circleId
     * @return
     */
    public static String loadDynamicListInfo(long circleId) {
        SharedPreferences prefs = getSharedPreferences();
        return prefs.getString("dynamic_list_" + circleId, "");
    }
}
