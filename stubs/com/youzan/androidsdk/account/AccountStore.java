/* Stand-in for the Youzan shop SDK's AccountStore (com.youzan.androidsdk.account). */
package com.youzan.androidsdk.account;

import android.content.Context;
import android.content.SharedPreferences;

/** The shop user signed in through the SDK, kept in the SDK's settings file. */
public class AccountStore {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("youzan_account", Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        return preferences == null ? null : preferences.getString("user_id", null);
    }
}
