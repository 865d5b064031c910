package com.galrarix.lib.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrarix.bean.base.BeanPostUserBasic;
import com.galrarix.bean.base.BeanPostUserLoginPhone;
import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.manger.ApplicationController;
import com.galrarix.network.IResponseData;
import com.galrarix.network.RequestCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import backend.ServerForTests;
import backend.StandInServer;

/**
 * Beans sent through the request layer to the stand-in server, and where its replies land.
 */
@RunWith(RobolectricTestRunner.class)
public class RCRequestNetworkTest {

    private StandInServer server;
    private Context context;

    /** What the listener received: the reply, or the error's message and code. */
    private static class Reply implements IResponseData {
        JSONObject success;
        String message;
        Integer code;

        @Override
        public void getDataSucceedListener(JSONObject value) {
            success = value;
        }

        @Override
        public void getDataErrorListener(String message, int code) {
            this.message = message;
            this.code = code;
        }

        boolean arrived() {
            return success != null || code != null;
        }
    }

    @Before
    public void setUp() {
        server = ServerForTests.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the request and blocks until a listener has fired, so every assertion after a send
     * sees the final result.
     */
    private Reply send(RCBean bean, int type) {
        Reply reply = new Reply();
        RCRequestNetwork.NetWorkGetData(context, bean, type, reply);
        ServerForTests.await(reply::arrived);
        return reply;
    }

    private BeanPostUserLoginPhone phoneBean(String action, String phone) {
        BeanPostUserLoginPhone bean = new BeanPostUserLoginPhone();
        bean.setActionName(action);
        bean.setPhone(phone);
        bean.setArea_code("86");
        bean.setCheckToken(false);
        return bean;
    }

    @Test
    public void signInAndRegistrationDataReachServerAndSuccessListener() throws Exception {
        assertNull(send(phoneBean("user/verification/", "13800000001"), 0).code);
        BeanPostUserLoginPhone login = phoneBean("user/login/phone/", "13800000001");
        // The code is read from what the server stored for the earlier verification call, so the
        // login only succeeds if that call went through.
        login.setVerification(server.store.find("verification", "phone", "13800000001").getString("code"));
        login.setInvite_code("A7");
        Reply reply = send(login, 1);

        // Index 1 is the login; index 0 is the verification request sent first.
        Map<String, String> sent = server.calls().get(1).params();
        // The action name is appended to the server's REST prefix, and these beans go out as POST.
        assertEquals("POST /rest/3.0/user/login/phone/", server.calls().get(1).method + " " + server.calls().get(1).path);
        assertEquals("13800000001", sent.get("phone"));
        assertEquals("86", sent.get("area_code"));
        assertEquals("A7", sent.get("invite_code"));
        // The login bean was built with setCheckToken(false), so no token parameter may reach the
        // server.
        assertTrue(!sent.containsKey("token"));
        JSONObject result = reply.success.getJSONObject("result");
        assertEquals(1, result.getInt("is_new"));
        assertEquals("13800000001", result.getJSONObject("user").getString("phone"));

        // signed in: the stored token goes with the next bean
        RCSPUserInfo.setLastAPIToken(result.getString("token"), result.getLong("user_id"));
        BeanPostUserBasic basic = new BeanPostUserBasic();
        basic.setActionName("user/info/");
        basic.setHeight("172");
        basic.setWeight("65");
        assertNull(send(basic, 2).code);
        JSONObject user = server.store.find("user", "phone", "13800000001");
        assertEquals("172", user.getString("height"));
        assertEquals("65", user.getString("weight"));

        // an action from the root, with the platform token stored afterwards
        BeanPostUserBasic platform = new BeanPostUserBasic();
        platform.setActionName("/user/platform/token/");
        RCSPUserInfo.setLastSDKToken(send(platform, 0).success.getJSONObject("result").getString("p_token"));
        assertTrue(RCSPUserInfo.isSDKLogin());
        // A fresh bean carries the platform token just stored, matching the one the server keeps
        // for this user.
        assertEquals(user.getString("p_token"), new RCBean().getP_token());
    }

    @Test
    public void serverStatusHttpErrorsAndNoReplyReachErrorListenerWithTheirCodes() {
        BeanPostUserLoginPhone login = phoneBean("user/login/phone/", "13800000002");
        login.setVerification("000000");
        Reply refused = send(login, 1);
        assertNull(refused.success);
        assertEquals(RequestCode.STATUS_CODE_LOGIN_ERROR, (int) refused.code);
        assertEquals("验证码错误", refused.message);

        // An unknown action gives the HTTP status itself as the error code.
        assertEquals(404, (int) send(phoneBean("user/nothing/", "13800000002"), 0).code);

        // no server at the address: no reply at all
        StandInServer gone = StandInServer.start();
        gone.stop();
        ApplicationController.baseUrl = gone.url();
        assertEquals(RequestCode.STATUS_CODE_NOT_NETWORK, (int) send(phoneBean("user/verification/", "13800000002"), 0).code);
    }

    @Test
    public void missingNetworkReachesErrorListenerWithoutSending() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, so the request layer sees no network of
        // either kind.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Reply reply = send(phoneBean("user/verification/", "13800000003"), 0);
        assertEquals(RequestCode.STATUS_CODE_NOT_NETWORK, (int) reply.code);
        // The error comes before sending: the server logged no call.
        assertTrue(server.calls().isEmpty());
    }
}
