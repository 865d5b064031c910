/*
 * Stores per-task flags and a single timestamp in a SharedPreferences file whose name depends on
 * the last user id from PreferncesBasicInfo. Every save and read opens that file again through
 * getSharedPreferences.
 */
package com.galrarix.app.task.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.prefernces.PreferncesBasicInfo;

/**
 * Describe：SharedPreferences配置工具
 */
public class PreferecncesTask {

    /**
     * Guide ids that TaskGuideDialog switches on.
     */
    public static final int Sleep_Guide = 0, Count_Guide = 1, Three_Meals_Guide = 2, Eat_Fruit_Guide = 3;
    private static final String USER_PK_BASE_DATA = "user_task_content";

    public static SharedPreferences getSharedPreferences(Context mContext) {
        // The file name is RCUtilEncode.getMd5StrUpper32 applied to the prefix joined with the
        // last user id, so a different user id opens a different file.
        return mContext.getSharedPreferences(RCUtilEncode.getMd5StrUpper32(USER_PK_BASE_DATA + PreferncesBasicInfo.getLastUserId()), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context mContext) {
        return getSharedPreferences(mContext).edit();
    }

    public static void saveTaskStatus(Context mContext, int task_id, boolean isFinish) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putBoolean("status" + task_id, isFinish);
        // commit writes synchronously on the calling thread before it returns.
        editor.commit();
    }

    public static boolean getTaskStatus(Context mContext, int task_id) {
        // The key is the prefix plus the id, so task 2 reads status2. A task that was never saved
        // reads true.
        return getSharedPreferences(mContext).getBoolean("status" + task_id, true);
    }

    public static void saveCervicalSpone(Context mContext, long time) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putLong("time", time);
        editor.commit();
    }

    public static long getCervicalSpone(Context mContext) {
       return getSharedPreferences(mContext).getLong("time",0);
    }

    public static void saveGuideFirst(Context mContext, int task_id ,boolean isFinish) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putBoolean("guide" + task_id, isFinish);
        editor.commit();
    }

    public static boolean getGuideFirst(Context mContext,int task_id) {
        // Defaults to true, so this returns true for any id until saveGuideFirst stores false for
        // it.
        return getSharedPreferences(mContext).getBoolean("guide" + task_id, true);
    }
}
