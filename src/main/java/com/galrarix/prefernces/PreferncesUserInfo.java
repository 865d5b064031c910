/*
 * Keeps the profile and other values of the current user in a private SharedPreferences file named
 * by getMd5String of "user_info" followed by PreferncesBasicInfo.getLastUserId(), so each user id
 * gets its own file. The name is recomputed on every access, so reads and writes follow whatever
 * user id is current at that moment. Values saved under one id are not visible once it changes.
 * saveUserInfo and getUserInfo mirror each other field by field over keys made from a hashed
 * prefix plus a getter name, while the other methods store one value or one pair each.
 */
package com.galrarix.prefernces;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.manger.ApplicationController;

public class PreferncesUserInfo {
    private static final String USER_BASE_INFO = "user_info";
    private static final String USER_INFO = "user info";

    private static final String USER_PHYSICAL = "physical";
    private static final String USER_PHYSICAL_CODE = "physical code";

    private static final String USER_ALL_COIN = "all coin";

    private static final String USER_INVITE_CODE = "invite code";

    private static final String USER_Task_temp = "task temp list";

    private static final String USER_BLUETOOTH_INFO = "user bluetooth info";

    private static final String USER_REMIND_DEVICE_CLOSE = "remind device close";

    private static final String USER_HOME_BMI_GUIDE = "home bmi guide show";

    private static final String USER_HOME_PK_GUIDE = "home pk guide show";


    private static final String USER_HOME_BIND_STATUS = "bind status";


    /**
     * 获取用户额外的信息SP
     */
    public static SharedPreferences getSharedPreferences() {
        // String concatenation turns the long id into decimal text, so user id 1001 gives the file
        // name getMd5String("user_info1001").
        return ApplicationController.getInstance().getSharedPreferences(getMd5String(USER_BASE_INFO + PreferncesBasicInfo.getLastUserId()), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }


    /**
     * Same hashing as PreferncesBasicInfo.getMd5String; here it is used both for the file name and
     * for the key prefixes.
     */
    public static String getMd5String(String type) {
        return RCUtilEncode.getMd5StrUpper16(type);
    }

    /**
     * 设置用户信息
     */
    public static boolean saveUserInfo(UserInfoDTO dto) {
        // Every field shares the prefix getMd5String(USER_INFO) plus a getter-name suffix such as
        // "getPhone"; getUserInfo must build exactly the same keys, so changing a suffix on only
        // one side loses that stored value.
        SharedPreferences.Editor editor = getSharedPreferencesEditor();

        //用户头像
        editor.putString(getMd5String(USER_INFO) + "getPortrait",
                dto.getPortrait());
        //第三方登錄用戶名
        editor.putString(getMd5String(USER_INFO) + "getThird_name",
                dto.getThird_name());
        //第三方登錄用戶open id
        editor.putString(getMd5String(USER_INFO) + "getThird_open_id",
                dto.getThird_open_id());
        //第三方登錄用戶頭像
        editor.putString(getMd5String(USER_INFO) + "getThird_portrait",
                dto.getThird_portrait());

        // 获取当前用户昵称
        editor.putString(getMd5String(USER_INFO) + "getUser_name",
                dto.getUser_name());
        //用户出生年月
        editor.putLong(getMd5String(USER_INFO) + "getBirthday",
                dto.getBirthday());
        // 用户手机号
        editor.putLong(getMd5String(USER_INFO) + "getPhone",
                dto.getPhone());

        // 该用户创建时的时间
        editor.putLong(getMd5String(USER_INFO) + "getRegister_time",
                dto.getRegister_time());

        //用户身高
        editor.putInt(getMd5String(USER_INFO) + "getHeight",
                dto.getHeight());

        // 用户性别
        editor.putInt(getMd5String(USER_INFO) + "getSex",
                dto.getSex());
        // Third-party sex and login type are stored as plain ints without any range check.
        editor.putInt(getMd5String(USER_INFO) + "getThird_sex",
                dto.getThird_sex());
        editor.putInt(getMd5String(USER_INFO) + "getThird_type",
                dto.getThird_type());
        editor.putInt(getMd5String(USER_INFO) + "getWeight",
                dto.getWeight());
        editor.putString(getMd5String(USER_INFO) + "getTrue_name",
                dto.getTrue_name());
        editor.putInt(getMd5String(USER_INFO) + "getMarried",
                dto.getMarried());

        // The portrait is also handed to RCSPUserInfo, and this call runs before commit, whatever
        // the commit below returns.
        RCSPUserInfo.savePortrait(dto.getPortrait());
        return editor.commit();
    }

    public static UserInfoDTO getUserInfo() {
        SharedPreferences sp = getSharedPreferences();
        // A fresh DTO is filled only from stored values, and a field never saved keeps the default
        // passed to its getter call.
        UserInfoDTO dto = new UserInfoDTO();
        //获取当前用户手机号
        dto.setPhone(sp.getLong(getMd5String(USER_INFO)
                + "getPhone", -1));

        //设置出生年月
        dto.setBirthday(sp.getLong(getMd5String(USER_INFO)
                + "getBirthday", -1l));

        //注册时间
        dto.setRegister_time(sp.getLong(getMd5String(USER_INFO)
                + "getRegister_time", -1l));


        // 获取当前用户头像
        dto.setPortrait(sp.getString(getMd5String(USER_INFO)
                + "getPortrait", ""));
        //第三方登錄用戶名
        dto.setThird_name(sp.getString(getMd5String(USER_INFO) + "getThird_name",
                ""));
        //第三方登錄用戶open id
        dto.setThird_open_id(sp.getString(getMd5String(USER_INFO) + "getThird_open_id",
                ""));
        //第三方登錄用戶頭像
        dto.setThird_portrait(sp.getString(getMd5String(USER_INFO) + "getThird_portrait",
                ""));

        // 获取当前用户昵称
        dto.setUser_name(sp.getString(getMd5String(USER_INFO)
                + "getUser_name", ""));

        //设置身高
        dto.setHeight(sp.getInt(getMd5String(USER_INFO)
                + "getHeight", 0));

        //设置性别
        dto.setSex(sp.getInt(getMd5String(USER_INFO) + "getSex",
                -1));
        // Third-party sex defaults to 0 here, while sex defaults to -1 and married also defaults
        // to -1 below.
        dto.setThird_sex(sp.getInt(getMd5String(USER_INFO) + "getThird_sex",
                0));
        dto.setThird_type(sp.getInt(getMd5String(USER_INFO) + "getThird_type",
                0));
        //设置体重
        dto.setWeight(sp.getInt(getMd5String(USER_INFO) + "getWeight",
                0));

        dto.setTrue_name(sp.getString(getMd5String(USER_INFO) + "getTrue_name",
                ""));
        dto.setMarried(sp.getInt(getMd5String(USER_INFO) + "getMarried",
                -1));

        return dto;
    }


    /**
     * Info and code are written together by savePhysicalInfo, and each one reads as an empty
     * string until then.
     */
    public static String getPhysicalInfo() {
        return getSharedPreferences().getString(getMd5String(USER_PHYSICAL),
                "");
    }

    public static String getPhysicalCodeInfo() {
        return getSharedPreferences().getString(getMd5String(USER_PHYSICAL_CODE),
                "");
    }

    public static boolean savePhysicalInfo(String info, String code) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putString(getMd5String(USER_PHYSICAL), info);
        editor.putString(getMd5String(USER_PHYSICAL_CODE), code);
        return editor.commit();
    }

    /**
     * The total is overwritten rather than added to, and getUserCoin returns 0 for a user with
     * nothing stored.
     */
    public static boolean saveUserCoin(int coin) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putInt(getMd5String(USER_ALL_COIN), coin);
        return editor.commit();
    }

    public static int getUserCoin() {
        return getSharedPreferences().getInt(getMd5String(USER_ALL_COIN), 0);
    }

    public static void saveUserInviteCode(String code) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        // Stored under the literal key invite_code rather than a hashed key like the physical and
        // coin values.
        editor.putString("invite_code", code);
        editor.commit();
    }

    public static String getUserInviteCode() {
        return getSharedPreferences().getString("invite_code", "");
    }

    public static void saveSignInfo() {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        // Only the day is kept, in yyyyMMdd form, so a second save on the same day leaves the
        // stored value unchanged.
        editor.putString("last_sign_date", RCDateUtil.getFormatNow("yyyyMMdd"));
        editor.commit();
    }

    public static String getSignInfo() {
        // An empty string means this user has no saved sign date.
        return getSharedPreferences().getString("last_sign_date", "");
    }


    public static void saveHomeGuide(boolean is) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.putBoolean("home_guide_3600", is);
        editor.commit();
    }

    /**
     * Defaults to true until saveHomeGuide stores a value for the current user's file.
     */
    public static boolean getHomeGuide() {
        return getSharedPreferences().getBoolean("home_guide_3600", true);
    }


}
