/*
 * Gathers static navigation helpers. After login they store the user id, token and profile in
 * preferences, then open either the new-user screen or the main screen. Profile-dependent actions
 * are gated on a non-empty portrait and user name. Other helpers build Intents with fixed extra
 * keys for task reminders, task PK, data source choice, personal posts and photo preview. The
 * ActivityJump overloads fill in default arguments and all end in the five-argument form, and
 * screens opened with a request code return their result to the calling Activity.
 */
package com.galrarix.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrarix.app.basic.RegisterSuccessActivity;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.circle.PerfectInformationActivity;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.my.PersonalCircleMainActivity;
import com.galrarix.app.my.SelectDataFromActivity;
import com.galrarix.app.photo.PhotoLocationPreviewActivity;
import com.galrarix.app.task.TaskPKMainActivity;
import com.galrarix.app.task.detailsActivity.TaskHowToDoActivity;
import com.galrarix.app.tasklibrary.TaskSettingRemindActivity;
import com.galrarix.app.tasklibrary.TaskSettingRemindShowActivity;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 常应用方法
 */
public class JumpActivityUtil {
    /**
     * Static so the click listener made in contestJoinCheck can dismiss it; the listener reads
     * this field when clicked, so it dismisses whichever dialog was stored last.
     */
    private static NewDialog dialog;


    /**
     * 登录成功后跳转
     */
    public static void loginSucceed(Context mContext, JSONObject jsonObject) {
        // The response must carry a "result" object; optJSONObject returns null when it is absent,
        // and the next line would then fail.
        JSONObject resultJSON = jsonObject.optJSONObject("result");
        // The id and token are saved before the profile and before any screen opens, so the next
        // screen finds them in preferences.
        PreferncesBasicInfo.setLoginUserInfo(resultJSON.optLong("user_id"), resultJSON.optString("token"));
        parseLoginInfo_user(resultJSON);
        // A missing "is_new" defaults to 0, so only an explicit 1 shows the registration screen,
        // which also receives the "coin" value.
        if (resultJSON.optInt("is_new", 0) == 1) {
            mContext.startActivity(new Intent(mContext,
                    RegisterSuccessActivity.class).putExtra("coin", resultJSON.optInt("coin")));
        } else {
            mContext.startActivity(new Intent(mContext, MainActivity.class));

        }
    }

    private static void parseLoginInfo_user(JSONObject user) {

        // Copies each profile field from the nested "user" object; missing keys give 0 from
        // optLong and optInt and an empty string from optString, and those defaults are what gets
        // saved.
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
        // An empty portrait or an empty user name counts as incomplete; both are read from the
        // profile saved in preferences.
        if (PreferncesUserInfo.getUserInfo().getPortrait().equals("") ||
                PreferncesUserInfo.getUserInfo()
                        .getUser_name().equals("")) {
            mContext.startActivity(new Intent(mContext,
                    PerfectInformationActivity.class));
            // The false result tells the caller that the profile screen was opened instead.
            isPerfect = false;
        }
        return isPerfect;
    }

    /**
     * 比赛活动参与时校验
     */
    public static boolean contestJoinCheck(final Activity mContext) {
        boolean isOk = true;
        // Same completeness test as checkInfoPerfectAndGo, but here a dialog asks first instead of
        // opening the profile screen at once.
        if (PreferncesUserInfo.getUserInfo().getPortrait().equals("") ||
                PreferncesUserInfo.getUserInfo().getUser_name().equals("")) {
            dialog = new NewDialog(mContext, new String[]{"需要完善昵称、头像才可以参加哦\n首次完善＋5金币", "去完善", null}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PerfectInformationActivity.class);
                    mContext.startActivity(intent);
                    // The profile screen is started before the dialog closes; by then the method
                    // has already returned false.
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
        // Defaults title to null and barcolor to false.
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
     * Opens the app's screen named relative to com.galrarix.app (such as
     * "circle.CircleDetailsActivity") with the extras given as JSON (the debug screen's jump).
     */
    public static void gotoActivity(Context context, String params, String screen) {
        // Joins RCTP_ANDROID, the full class name under com.galrarix.app, then "##" before params;
        // screen "my.SelectDataFromActivity" gives RCTP_ANDROID +
        // "com.galrarix.app.my.SelectDataFromActivity##" + params.
        RCTPJump.ActivityJump(context, RCTPJump.RCTP_ANDROID + "com.galrarix.app." + screen + "##" + params);
    }

    /**
     * 活动中跳转
     */
    public static void ActivityJump(Context context, String url) {
        // The one-argument form supplies "HTMLother" as type.
        ActivityJump(context, url, "HTMLother", null, false);
    }

    /**
     * 任务提醒列表
     */
    public static void gotoReMind(Context context, int taskId, String remindMsg, int targetId, int limit,
                                  String days, String time) {
        // Opens the reminder display screen with each value as its own extra under fixed keys.
        context.startActivity(new Intent(context, TaskSettingRemindShowActivity.class).putExtra("taskId", taskId)
                .putExtra("remindMsg", remindMsg).putExtra("targetId", targetId).putExtra("limit", limit)
                .putExtra("days", days).putExtra("time", time));
    }

    /**
     * 添加(ct为-1)或修改任务提醒
     */
    public static void gotoReMindAdd(Activity activity, int taskId, String remindMsg, int targetId, long ct,
                                     int requestCode, int limit, String days, String time) {
        // Same extras as gotoReMind plus "ct", started for a result so the reminder screen's
        // result comes back to the caller under requestCode.
        activity.startActivityForResult(new Intent(activity, TaskSettingRemindActivity.class).putExtra("taskId", taskId)
                .putExtra("remindMsg", remindMsg).putExtra("targetId", targetId).putExtra("ct", ct)
                .putExtra("limit", limit).putExtra("days", days).putExtra("time", time), requestCode);
    }

    /**
     * 任务PK
     */
    public static void gotoPkActivity(Context context, int taskId, int data, String title, String util) {
        // The extra keys come from TaskPKMainActivity's own constants, so the sender and the
        // screen share one definition of them.
        context.startActivity(new Intent(context, TaskPKMainActivity.class).putExtra(TaskPKMainActivity.Key_Task_id, taskId)
                .putExtra(TaskPKMainActivity.Key_Task_data, data).putExtra(TaskPKMainActivity.Key_Task_title, title)
                .putExtra(TaskPKMainActivity.Key_Task_util, util));
    }

    /**
     * 任务怎么做
     */
    public static void gotoTaskHowToDoActivity(Context context, int type) {
        context.startActivity(new Intent(context, TaskHowToDoActivity.class).putExtra("type", type));
    }

    /**
     * 任务数据来源选择
     */
    public static void gotoSelectDataFromActivity(Activity activity, int taskId, int requestCode) {
        // Passes the task as "task_id", unlike the "taskId" key the reminder helpers use.
        activity.startActivityForResult(new Intent(activity, SelectDataFromActivity.class).putExtra("task_id", taskId),
                requestCode);
    }

    /**
     * 我的动态
     */
    public static void gotoPersonalCircleActivity(Context context) {
        // Opens the personal posts page for the last user id saved in preferences.
        context.startActivity(new Intent(context, PersonalCircleMainActivity.class)
                .putExtra("userId", PreferncesBasicInfo.getLastUserId()));
    }

    /**
     * 头像大图
     */
    public static void gotoHeadPhotoPreviewActivity(Context context, String url) {
        // The single remote url is wrapped in a one-item list because the preview screen takes a
        // "photo_list"; "isNetwork" marks it as a network image, and no choose list is sent.
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(url);
        context.startActivity(new Intent(context, PhotoLocationPreviewActivity.class).putExtra("is_preview", true)
                .putExtra("isNetwork", true).putExtra("photo_list", photos));
    }

    /**
     * 预览相册中的图片,可选择
     */
    public static void gotoAllPhotoPreviewActivity(Activity activity, ArrayList<String> photoList,
                                                   ArrayList<String> chooseList, int max, int index, int requestCode) {
        // index goes under "chooseIndex" and max bounds the choice count; both lists are passed as
        // given.
        activity.startActivityForResult(new Intent(activity, PhotoLocationPreviewActivity.class)
                .putExtra("photo_list", photoList).putExtra("choose_list", chooseList).putExtra("max", max)
                .putExtra("chooseIndex", index), requestCode);
    }

    /**
     * 预览已选的图片
     */
    public static void gotoPhotoPreviewActivity(Activity activity, ArrayList<String> chooseList, int requestCode) {
        // photo_list is a new copy of chooseList while choose_list is the list itself, and max
        // equals its size; with three chosen photos the screen shows those three and allows at
        // most three.
        activity.startActivityForResult(new Intent(activity, PhotoLocationPreviewActivity.class)
                .putExtra("photo_list", new ArrayList<String>(chooseList)).putExtra("choose_list", chooseList)
                .putExtra("max", chooseList.size()), requestCode);
    }
}
