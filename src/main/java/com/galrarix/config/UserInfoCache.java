package com.galrarix.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

/**
 * Whether the step service keeps the signed-in user's steps synced and its notification shown: on
 * until switched off.
 */
public class UserInfoCache {

    private static SharedPreferences getSharedPreferences() {
        // One preferences file per user id, so each user keeps a separate setting.
        return ApplicationController.getInstance().getSharedPreferences("step_sync" + PreferncesBasicInfo.getLastUserId(),
                Context.MODE_PRIVATE);
    }

    public static boolean isNotificationEnabled() {
        // Reads the same key setStepSyncEnabled writes; true when never written.
        return getSharedPreferences().getBoolean("step_sync", true);
    }

    public static void setStepSyncEnabled(boolean enabled) {
        getSharedPreferences().edit().putBoolean("step_sync", enabled).commit();
    }
}
