/*
 * Signs in with, or binds, a third-party profile given as a map with openid, name, iconurl and
 * gender keys. Both public entry points turn gender into a sex code and hand off to a private
 * request method. That method shows a loading state through the handler (1) and clears it (0) when
 * a reply arrives. Login POSTs to user/login/third/ and, on an OK status, passes the reply to
 * LoginUtil.loginSucceed and registers the push device id. Binding PUTs to user/bind/third/ and
 * then either opens a merge dialog or updates the saved profile, refreshing an open
 * binding-settings screen through reset. Both requests send type "2".
 */
package com.galrarix.app.basic.util;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.galrarix.app.basic.dialog.ChooseAccountDialog;
import com.galrarix.app.basic.dto.ChooseAccountDTO;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.my.MySettingBindingActivity;
import com.galrarix.bean.base.BeanPostQQLgoin;
import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.manger.ScreenManger;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCHandler;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.network.RequestCode;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.prefernces.push.JPushPreferenceInfo;
import com.galrarix.push.PushUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLoginUtil {

    /**
     * 绑定微信账号
     *
     * @param activity
     * @param mRcHandler
     * @param user_id
     * @param user_name
     * @param head_imgurl
     */
    private static void BindingWeixin(final Activity activity, final RCHandler mRcHandler, final String user_id, final String user_name, final String head_imgurl, final String sex) {
        // Marks loading before the PUT; both callbacks below clear it with 0.
        mRcHandler.sendMessage(1);
        BeanPostQQLgoin beanPostQQLgoin = new BeanPostQQLgoin();
        RCLog.e("openid"+user_id+"-------sex"+sex+"-------user_name"+user_name+"-------head_imgurl"+head_imgurl+"-------");
        beanPostQQLgoin.setActionName("user/bind/third/");
        beanPostQQLgoin.setType("2");
        beanPostQQLgoin.setOpen_id(user_id);
        beanPostQQLgoin.setSex("" + sex);
        beanPostQQLgoin.setName(user_name);
        beanPostQQLgoin.setPortrait(head_imgurl);
        RCRequestNetwork.NetWorkGetData(activity, beanPostQQLgoin, Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject succeedData) {
                mRcHandler.sendMessage(0);
                // A missing "result" array gives null and leaves the list empty.
                JSONArray arrays = succeedData.optJSONArray("result");
                ArrayList<ChooseAccountDTO> list = new ArrayList<>();
                for (int i = 0; arrays != null && i < arrays.length(); i++) {
                    JSONObject jsonObject = arrays.optJSONObject(i);
                    ChooseAccountDTO chooseAccountDTO = new ChooseAccountDTO();
                    chooseAccountDTO.setCoin(jsonObject.optInt("coin"));
                    chooseAccountDTO.setPortrait(jsonObject.optString("portrait"));
                    chooseAccountDTO.setRegister_time(jsonObject.optLong("register_time"));
                    chooseAccountDTO.setUser_name(jsonObject.optString("user_name"));
                    chooseAccountDTO.setUser_id(jsonObject.optLong("user_id"));
                    list.add(chooseAccountDTO);
                }
                // Two or more returned accounts open the merge dialog, and the settings screen is
                // refreshed only when the user confirms there. Zero or one account is treated as a
                // direct success.
                if (list.size() > 1) {
                    ChooseAccountDialog dialog = new ChooseAccountDialog(activity, list,ChooseAccountDialog.WEIXIN_MERGE);
                    dialog.show();
                    dialog.setBindindListener(new ChooseAccountDialog.BindindListener() {
                        @Override
                        public void bindingOk() {
                            reset(user_name);
                        }
                    });
                } else {
                    RCToast.Center(activity, activity.getString(R.string.binding_phone_success), false);
                    // Copies the new openid and name into the saved profile so later reads of it
                    // reflect the binding.
                    UserInfoDTO userInfo = PreferncesUserInfo.getUserInfo();
                    userInfo.setThird_open_id(user_id);
                    userInfo.setThird_name(user_name);
                    PreferncesUserInfo.saveUserInfo(userInfo);
                    reset(user_name);
                }
            }

            @Override
            public void getDataErrorListener(String err, int errCode) {
                mRcHandler.sendMessage(0);
            }
        });
    }


    /**
     * 验证登录
     *
     * @param mContext
     * @param mRcHandler
     * @param user_id
     * @param user_name
     * @param head_imgurl
     */
    private static void PostUserData(final Context mContext, final RCHandler mRcHandler, final String user_id, final String user_name, final String head_imgurl, final String sex) {
        // Marks loading; each branch of the reply handling below clears it except a JSON parse
        // failure.
        mRcHandler.sendMessage(1);
        RCLog.d("openid"+user_id+"-------sex"+sex+"-------user_name"+user_name+"-------head_imgurl"+head_imgurl+"-------");
        BeanPostQQLgoin beanPostQQLgoin = new BeanPostQQLgoin();
        beanPostQQLgoin.setActionName("user/login/third/");
        beanPostQQLgoin.setType("2");
        beanPostQQLgoin.setOpen_id(user_id);
        beanPostQQLgoin.setSex("" + sex);
        beanPostQQLgoin.setName(user_name);
        beanPostQQLgoin.setPortrait(head_imgurl);
        beanPostQQLgoin.setCheckToken(false);
        beanPostQQLgoin.setToken("");
        RCRequestNetwork.NetWorkGetData(mContext, beanPostQQLgoin, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject succeedData) {
                try {
                    // getInt throws JSONException when "status" is absent, which lands in the
                    // catch below.
                    if (succeedData.getInt("status") == RequestCode.STATUS_CODE_OK) {
                        // The loading state is cleared before the platform sign-in, so that a
                        // failed one leaves this screen free.
                        mRcHandler.sendMessage(0);
                        LoginUtil.loginSucceed(mContext, succeedData);
                        // The JPush registration id is stored locally and then posted, after
                        // loginSucceed has already saved the new credentials.
                        JPushPreferenceInfo.saveJPushDeviceID(JPushInterface.getRegistrationID(mContext));
                        PushUtil.PostRegistrationId(mContext);
                    }
                    else {
                        // On a non-OK status the server's "msg" is shown and nothing is saved.
                        RCToast.Center(mContext,succeedData.getString("msg"));
                        mRcHandler.sendMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getDataErrorListener(String err, int errCode) {
                mRcHandler.sendMessage(0);
            }
        });
    }


    /**
     * 绑定微信
     *
     * @param activity
     * @param mRcHandler
     * @param map
     */
    public static void bindingWeixin(Activity activity, RCHandler mRcHandler, Map<String, String> map) {
        RCLog.d("RC_WeixinLoginUtil", map.toString());
        // Worked mapping: gender "1" gives 1, "2" gives 0. Any other number, a non-numeric value
        // or a missing key leaves -1, because Integer.parseInt(null) also throws
        // NumberFormatException. The code is sent as a string, e.g. "-1".
        int sex = -1;
        try {
            switch (Integer.parseInt(map.get("gender"))) {
                case 1:
                    sex = 1;
                    break;
                case 2:
                    sex = 0;
                    break;
            }
        } catch (NumberFormatException e) {

        }
        BindingWeixin(activity, mRcHandler, map.get("openid"), map.get("name"), map.get("iconurl"), "" + sex);
    }

    public static void loginWeixin(Context mContext, RCHandler mRcHandler, Map<String, String> map) {
        RCLog.d("RC_WeixinLoginUtil", map.toString());
        // Same gender mapping as bindingWeixin, followed by the login request instead of the bind
        // request.
        int sex = -1;
        try {
            switch (Integer.parseInt(map.get("gender"))) {
                case 1:
                    sex = 1;
                    break;
                case 2:
                    sex = 0;
                    break;
            }
        } catch (NumberFormatException e) {

        }
        PostUserData(mContext, mRcHandler, map.get("openid"), map.get("name"), map.get("iconurl"), "" + sex);

    }


    /**
     * Walks the activity stack and updates the first open MySettingBindingActivity through
     * setWeixinText. If none is open, nothing changes; any exception during the walk is printed
     * and swallowed.
     */
    private static void reset(String user_name) {
        try {
            RCSDKManage.getScreenManger();
            for (Activity act : ScreenManger.getActivityStack()) {

                if (act instanceof MySettingBindingActivity) {

                    ((MySettingBindingActivity) act).setWeixinText(user_name);
                    // Stops at the first match, so at most one such screen is updated.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
