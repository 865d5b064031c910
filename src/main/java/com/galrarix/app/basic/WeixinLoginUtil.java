/*
 * Handles Weixin sign-in and account binding from a map of third-party profile data. Both public
 * entry points map the "gender" field to the app's sex code and pass the open id, name and avatar
 * URL to a private request builder, which posts them with type "2". Login hands a successful reply
 * to JumpActivityUtil and registers for push. Binding stores the open id on the cached user, or
 * asks the user to pick an account when several come back, and then refreshes the binding settings
 * screen through reset. mRcHandler's loading state is set to 1 before each request.
 */
package com.galrarix.app.basic;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.galrarix.app.basic.dialog.ChooseAccountDialog;
import com.galrarix.app.basic.dto.ChooseAccountDTO;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.my.MySettingBindingActivity;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.data.UserInfoManager;
import com.galrarix.data.UserSession;
import com.galrarix.data.push.PushRegistrationUtil;
import com.galrarix.base.ActivityHelper;
import com.galrarix.base.RcHandler;
import com.galrarix.base.DebugLog;
import com.galrarix.base.activity.ActivityStack;
import com.galrarix.base.network.NetworkCallback;
import com.galrarix.base.network.NetworkRequest;
import com.galrarix.utils.LogUtil;
import com.galrarix.utils.ToastUtil;
import com.galrarix.network.databean.BeanPostQQLgoin;
import com.galrarix.push.PushManager;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ************************************************************<br>
 * <b>微信登录工具类</b><br>
 * <p>
 * <b>描述：</b>微信登录类<br>
 * ************************************************************
 */
public class WeixinLoginUtil {

    /**
     * 登录微信，并且将获取的信息post到服务器，登录
     *
     * @param mContext
     * @param mRcHandler
     * @param loginData
     */
    public static void loginWeixin(final Context mContext, final RcHandler mRcHandler, final Map<String, String> loginData) {
        DebugLog.d("RC_WeixinLoginUtil", loginData.toString());

        // "1" maps to 1 and "2" maps to 0; any other number stays -1. A missing or non-numeric
        // value also stays -1, because Integer.parseInt throws NumberFormatException for both and
        // the catch ignores it.
        int sex = -1;
        try {
            int s = Integer.parseInt(loginData.get("gender"));
            if (s == 1) {
                sex = 1;
            } else if (s == 2) {
                sex = 0;
            }
        } catch (NumberFormatException e) {

        }
        // The sex code travels as a string, for example "0" for a gender of "2".
        PostUserData(mContext, mRcHandler, loginData.get("openid"), loginData.get("name"), loginData.get("iconurl"), sex + "");
    }

    /**
     * 绑定微信
     *
     * @param mContext
     * @param mRcHandler
     * @param loginData
     */
    public static void bindingWeixin(final Activity mContext, final RcHandler mRcHandler, final Map<String, String> loginData) {
        DebugLog.d("RC_WeixinLoginUtil", loginData.toString());

        // Uses the same gender mapping as loginWeixin.
        int sex = -1;
        try {
            int s = Integer.parseInt(loginData.get("gender"));
            if (s == 1) {
                sex = 1;
            } else if (s == 2) {
                sex = 0;
            }
        } catch (NumberFormatException e) {

        }
        BindingWeixin(mContext, mRcHandler, loginData.get("openid"), loginData.get("name"), loginData.get("iconurl"), sex + "");
    }


    /**
     * 登录的方法，POST到server，获取userid和token，失败信息
     *
     * @param mContext
     * @param mRcHandler
     */
    private static void PostUserData(final Context mContext, final RcHandler mRcHandler, String openid, final String user_name, final String headUrl, final String sex) {
        // Loading is cleared on a server error or a non-zero status. It is not cleared on success,
        // or when a missing field raises a JSONException that the catch only prints.
        mRcHandler.setLoading(1);
        LogUtil.i("openid" + openid + "-------sex" + sex + "-------user_name" + user_name + "-------head_imgurl" + headUrl + "-------");

        BeanPostQQLgoin basic = new BeanPostQQLgoin();
        basic.setActionName("user/login/third/");
        basic.setType("2");
        basic.setOpen_id(openid);
        basic.setSex(sex + "");
        basic.setName(user_name);
        basic.setPortrait(headUrl);


        NetworkRequest.request(mContext, basic, 1, new NetworkCallback() {
            @Override
            public void getDataSucceedListener(JSONObject jobject) {
                try {
                    // Status 0 means success; getInt throws JSONException if "status" is missing,
                    // which lands in the catch.
                    if (jobject.getInt("status") == 0) {

                        JumpActivityUtil.loginSucceed(mContext, jobject);
                        // The push registration id is saved only after login succeeds, and push is
                        // then initialised.
                        PushRegistrationUtil.save(JPushInterface.getRegistrationID(mContext));
                        PushManager.init(mContext);

                    } else {
                        // Any other status shows the server's "msg" as a toast.
                        ToastUtil.show(mContext, jobject.getString("msg"), false);
                        mRcHandler.setLoading(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataErrorListener(String msg, int status) {
                mRcHandler.setLoading(0);
            }
        });


    }

    /**
     * 绑定微信
     *
     * @param mContext
     * @param mRcHandler
     * @param openid
     * @param user_name
     * @param headUrl
     * @param sex
     */
    private static void BindingWeixin(final Activity mContext, final RcHandler mRcHandler, final String openid, final String user_name, final String headUrl, String sex) {
        mRcHandler.setLoading(1);
        BeanPostQQLgoin basic = new BeanPostQQLgoin();
        LogUtil.e("openid" + openid + "-------sex" + sex + "-------user_name" + user_name + "-------head_imgurl" + headUrl + "-------");
        // Binding is done for the signed-in user, so the session token is attached here, unlike in
        // the login request.
        basic.setToken(UserSession.getToken());
        basic.setActionName("user/bind/third/");
        basic.setType("2");

        basic.setOpen_id(openid);
        basic.setSex(sex + "");
        basic.setName(user_name);
        basic.setPortrait(headUrl);


        NetworkRequest.request(mContext, basic, 2, new NetworkCallback() {


            @Override
            public void getDataSucceedListener(JSONObject jobject) {
                // Loading is cleared first on every successful reply, whatever it contains.
                mRcHandler.setLoading(0);
                // More than one account returned means the open id already maps to other accounts,
                // so the user must choose one in a dialog. A missing "result" makes aaarray null
                // and leaves the list empty.
                JSONArray aaarray = jobject.optJSONArray("result");
                ArrayList<ChooseAccountDTO> items = new ArrayList<>();
                for (int i = 0; aaarray != null && i < aaarray.length(); i++) {
                    JSONObject chooseAccountDTO = aaarray.optJSONObject(i);
                    ChooseAccountDTO chooseAccountDTO1 = new ChooseAccountDTO();
                    chooseAccountDTO1.setCoin(chooseAccountDTO.optInt("coin"));
                    chooseAccountDTO1.setPortrait(chooseAccountDTO.optString("portrait"));
                    chooseAccountDTO1.setRegister_time(chooseAccountDTO.optLong("register_time"));
                    chooseAccountDTO1.setUser_name(chooseAccountDTO.optString("user_name"));
                    chooseAccountDTO1.setUser_id(chooseAccountDTO.optLong("user_id"));
                    items.add(chooseAccountDTO1);
                }
                if (items.size() > 1) {
                    // On this path the dialog's bindingOk callback only refreshes the screen; the
                    // cached user info is not updated.
                    ChooseAccountDialog dialog = new ChooseAccountDialog(mContext, items, 1);
                    dialog.show();
                    dialog.setBindindListener(new ChooseAccountDialog.BindindListener() {
                        @Override
                        public void bindingOk() {
                            reset(user_name);
                        }
                    });
                } else {
                    // With zero or one account, the bind is treated as done: the open id and name
                    // are written to the cached user info and the settings screen is refreshed.
                    ToastUtil.show(mContext, mContext.getString(R.string.binding_phone_success), false);
                    UserInfoDTO userInfoDTO = UserInfoManager.getUserInfo();
                    userInfoDTO.setThird_open_id(openid);
                    userInfoDTO.setThird_name(user_name);
                    UserInfoManager.saveUserInfo(userInfoDTO);
                    reset(user_name);
                }
            }

            @Override
            public void getDataErrorListener(String msg, int status) {
                mRcHandler.setLoading(0);
            }
        });


    }

    /**
     * Calls ActivityHelper.clear, then finds the first MySettingBindingActivity on the activity
     * stack and sets its Weixin label to user_name. Any exception is printed and swallowed, so it
     * never reaches the network callback.
     */
    private static void reset(final String user_name) {
        try {
            ActivityHelper.clear();
            Iterator<Activity> iterator = ActivityStack.getActivities().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity instanceof MySettingBindingActivity) {
                    ((MySettingBindingActivity) activity).setWeixinText(user_name);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
