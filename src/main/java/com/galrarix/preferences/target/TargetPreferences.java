package com.galrarix.preferences.target;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

/**
 * The signed-in user's step target (the step task's target value), "" when none is set.
 */
public class TargetPreferences {

    private static SharedPreferences getSharedPreferences() {
        // The file name ends with the last user id, so each user keeps a separate target.
        return ApplicationController.getInstance().getSharedPreferences("step_target" + PreferncesBasicInfo.getLastUserId(),
                Context.MODE_PRIVATE);
    }

    public static String getTargetValue() {
        return getSharedPreferences().getString("target_value", "");
    }

    public static boolean saveTargetValue(String value) {
        // commit writes at once and returns whether the write succeeded.
        return getSharedPreferences().edit().putString("target_value", value).commit();
    }
}
