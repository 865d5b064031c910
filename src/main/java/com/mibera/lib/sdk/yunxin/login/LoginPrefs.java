/*
 * Stores the NIM login account and token in a private SharedPreferences file and reads them back
 * as a LoginInfo.
 */
package com.mibera.lib.sdk.yunxin.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginPrefs {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("yun_xin_config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context){
        return getPreferences(context).edit();
    }

    public static boolean saveLoginInfo(Context context, LoginInfo info) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("account", info.getAccount());
        editor.putString("token", info.getToken());
        // commit writes synchronously and returns whether both keys were stored.
        return editor.commit();
    }

    public static LoginInfo getLoginInfo(Context context) {
        // Missing keys come back as empty strings, never null.
        return new LoginInfo(getPreferences(context).getString("account", ""), getPreferences(context).getString("token", ""));
    }


}
