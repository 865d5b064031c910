package com.galrarix.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrarix.app.basic.RegisterSuccessActivity;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.circle.PerfectInformationActivity;
import com.galrarix.app.home.MainActivity;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;

import org.json.JSONObject;

/**
 * 常应用方法
 */
public class JumpActivityUtil {
    /**
     * Static so the click listener can dismiss the dialog. Each failed check replaces it with a
     * new one.
     */
    private static NewDialog dialog;


    /**
     * 登录成功后跳转
     */
    public static void loginSucceed(Context mContext, JSONObject jsonObject) {
        // Expects "result" and its nested "user" object to be present; a missing one causes a
        // NullPointerException, because optJSONObject returns null.
        JSONObject resultJSON = jsonObject.optJSONObject("result");
        // The session is saved before the user info is parsed and before the next screen starts,
        // so that screen already has the token.
        PreferncesBasicInfo.setLoginUserInfo(resultJSON.optLong("user_id"), resultJSON.optString("token"));
        parseLoginInfo_user(resultJSON);
        // "is_new" is treated as 0 when absent, so only a new account goes to the register-success
        // screen, which is passed the "coin" value.
        if (resultJSON.optInt("is_new", 0) == 1) {
            mContext.startActivity(new Intent(mContext,
                    RegisterSuccessActivity.class).putExtra("coin", resultJSON.optInt("coin")));
        } else {
            mContext.startActivity(new Intent(mContext, MainActivity.class));

        }
    }

    private static void parseLoginInfo_user(JSONObject user) {

        JSONObject userInfo = user.optJSONObject("user");
        UserInfoDTO userInfoDTO = new UserInfoDTO();
        userInfoDTO.setPhone(userInfo.optLong("phone"));
        userInfoDTO.setBirthday(userInfo.optLong("birthday"));
        userInfoDTO.setRegister_time(userInfo.optLong("register_time"));
        userInfoDTO.setPortrait(userInfo.optString("portrait"));
        userInfoDTO.setThird_name(userInfo.optString("third_name"));
        userInfoDTO.setThird_open_id(userInfo.optString("third_open_id"));
        userInfoDTO.setThird_portrait(userInfo.optString("third_portrait"));
        userInfoDTO.setUser_name(userInfo.optString("user_name"));
        userInfoDTO.setHeight(userInfo.optInt("height"));
        userInfoDTO.setSex(userInfo.optInt("sex"));
        userInfoDTO.setThird_sex(userInfo.optInt("third_sex"));
        userInfoDTO.setThird_type(userInfo.optInt("third_type"));
        userInfoDTO.setWeight(userInfo.optInt("weight"));
        userInfoDTO.setMarried(userInfo.optInt("married"));
        userInfoDTO.setTrue_name(userInfo.optString("true_name"));
        PreferncesUserInfo.saveUserInfo(userInfoDTO);
    }


    /**
     * 检查是否完善资料,未完善会跳转至完善资料页面
     */
    public static boolean checkInfoPerfectAndGo(Activity mContext) {
        boolean isPerfect = true;
        // A profile counts as complete only when both the portrait and the user name are
        // non-empty. A null value here throws instead of failing the check.
        if (PreferncesUserInfo.getUserInfo().getPortrait().equals("") ||
                PreferncesUserInfo.getUserInfo()
                        .getUser_name().equals("")) {
            mContext.startActivity(new Intent(mContext,
                    PerfectInformationActivity.class));
            isPerfect = false;
        }
        return isPerfect;
    }

    /**
     * 比赛活动参与时校验
     */
    public static boolean contestJoinCheck(final Activity mContext) {
        boolean isOk = true;
        if (PreferncesUserInfo.getUserInfo().getPortrait().equals("") ||
                PreferncesUserInfo.getUserInfo().getUser_name().equals("")) {
            dialog = new NewDialog(mContext, new String[]{"需要完善昵称、头像才可以参加哦\n首次完善＋5金币", "去完善", null}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PerfectInformationActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            }, null, true);
            dialog.show();
            isOk = false;
        }
        return isOk;
    }


    /**
     * 活动中跳转
     */

    public static void ActivityJump(Context context, String url, String type,
                                    String title, boolean barcolor) {
        // Only url is passed on; type, title and barcolor are accepted and ignored.
        RCTPJump.ActivityJump(context, url);
    }

    /**
     * 活动中跳转
     */
    public static void ActivityJump(Context context, String url, String type, String title) {
        ActivityJump(context, url, type, title, false);
    }

    /**
     * 活动中跳转
     */

    public static void ActivityJump(Context context, String url, String type, boolean barcolor) {
        ActivityJump(context, url, type, null, barcolor);
    }

    /**
     * 活动中跳转
     */

    public static void ActivityJump(Context context, String url, String type) {
        ActivityJump(context, url, type, null, false);
    }

    /**
     * 活动中跳转
     */
    public static void ActivityJump(Context context, String url) {
        // Defaults to type "HTMLother" with no title and barcolor false.
        ActivityJump(context, url, "HTMLother", null, false);
    }
}
