/*
 * Finishes a sign-in once the server's login reply has arrived. The user id and token from its
 * "result" object, and the nested "user" profile, are written to preferences first. A second GET
 * then fetches a platform token and caches it, and only after that is the next screen opened.
 * loginSDK can also be called on its own, and it passes its outcome to an optional listener.
 */
package com.galrarix.app.basic.util;

import android.content.Context;
import android.content.Intent;

import com.galrarix.app.basic.RegisterSuccessActivity;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.home.MainActivity;
import com.galrarix.bean.Bean;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;

import org.json.JSONObject;

public class LoginUtil {

    /**
     * Requests the platform token and caches it before forwarding the reply. The listener may be
     * null, in which case the token is only cached and errors are dropped.
     */
    public static void loginSDK(Context mContext, final IResponseData iResponseData) {
        Bean bean = new Bean();
        bean.setActionName("/user/platform/token/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String err, int errCode) {
                if (iResponseData != null)
                    iResponseData.getDataErrorListener(err, errCode);
            }

            @Override
            public void getDataSucceedListener(JSONObject succeedData) {
                // The token is stored before the caller's listener runs, so that listener can
                // already read it back from RCSPUserInfo.
                RCSPUserInfo.setLastSDKToken(succeedData.optJSONObject(
                        "result").optString("p_token"));
                if (iResponseData != null)
                    iResponseData.getDataSucceedListener(succeedData);
            }
        });
    }

    /**
     * Expects the login reply with a "result" object holding user_id, token, is_new, coin and
     * user. Credentials and profile are saved before the token request starts, so whichever screen
     * opens afterwards finds them stored.
     */
    public static void loginSucceed(Context mContext, final JSONObject result) {
        final Context mContexts = mContext;
        final JSONObject results = result.optJSONObject("result");
        PreferncesBasicInfo.setLoginUserInfo(results.optLong("user_id"),results.optString("token"));
        parseLoginInfo_user(results);
        loginSDK(mContext, new IResponseData(){
            @Override
            public void getDataSucceedListener(JSONObject succeedData) {
                // is_new defaults to 0 when absent, so only an explicit 1 opens the registration
                // screen, passing "coin" (0 if missing). Any other value opens the main screen.
                if (results.optInt("is_new",0)==1) {
                    mContexts.startActivity(new Intent(mContexts, RegisterSuccessActivity.class).putExtra("coin",results.optInt("coin")));
                }
                else {
                    mContexts.startActivity(new Intent(mContexts, MainActivity.class));
                }
            }
            // On token failure no screen is started; the error is shown and the caller stays on
            // the current page.
            @Override
            public void getDataErrorListener(String err, int errCode) {
                RCToast.Center(mContexts, err);
            }
        });
    }

    /**
     * 初始化数据
     * @param result
     */
    private static void parseLoginInfo_user(JSONObject result){
        // Switches to the nested "user" object. Each absent numeric field becomes 0 through the
        // opt getters, and the whole DTO is then saved in one call.
        result = result.optJSONObject("user");
        UserInfoDTO userInfo = new UserInfoDTO();
        userInfo.setPhone(result.optLong("phone"));
        userInfo.setBirthday(result.optLong("birthday"));
        userInfo.setRegister_time(result.optLong("register_time"));
        userInfo.setPortrait(result.optString("portrait"));
        userInfo.setThird_name(result.optString("third_name"));
        userInfo.setThird_open_id(result.optString("third_open_id"));
        userInfo.setThird_portrait(result.optString("third_portrait"));
        userInfo.setUser_name(result.optString("user_name"));
        userInfo.setHeight(result.optInt("height"));
        userInfo.setSex(result.optInt("sex"));
        userInfo.setThird_sex(result.optInt("third_sex"));
        userInfo.setThird_type(result.optInt("third_type"));
        userInfo.setWeight(result.optInt("weight"));
        userInfo.setMarried(result.optInt("married"));
        userInfo.setTrue_name(result.optString("true_name"));
        PreferncesUserInfo.saveUserInfo(userInfo);
    }
}
