/*
 * Stand-in server endpoints (see StandInServer): sign-in by phone with a verification
 * code, the platform token, and the user's registration and basic data. No text message is sent: a
 * code asked for is kept in the table "verification" {phone, code, sent}; a fourth code in a row
 * is refused. Users are the table "user".
 */
package backend;

import com.galrarix.network.RequestCode;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class SignInEndpoints {

    private static final Random RANDOM = new Random();
    /** Codes a phone may ask for in a row before it signs in (the login screen's hint says 3). */
    private static final int MAX_CODES = 3;
    /** The refusal of one more code, which the login screen answers with its hint dialog. */
    private static final int STATUS_CODE_TOO_MANY_CODES = 450106;

    public static void register(StandInServer server) {
        StandInServer.Handler sendCode = call -> {
            String phone = required(call, "phone");
            JSONObject before = call.server.store.find("verification", "phone", phone);
            int sent = before == null ? 0 : before.optInt("sent");
            if (sent >= MAX_CODES) {
                throw new StandInServer.Refusal(STATUS_CODE_TOO_MANY_CODES, "验证码获取次数过多");
            }
            call.server.store.remove("verification", "phone", phone);
            call.server.store.add("verification", new JSONObject().put("phone", phone)
                    .put("code", String.format("%06d", RANDOM.nextInt(1000000))).put("sent", sent + 1));
            return null;
        };
        server.on("GET", "/rest/3.0/user/verification/", sendCode);
        server.on("GET", "/rest/3.0/user/verification/voice/", sendCode);

        server.on("POST", "/rest/3.0/user/login/phone/", call -> {
            String phone = required(call, "phone");
            JSONObject sent = call.server.store.find("verification", "phone", phone);
            if (sent == null || !sent.getString("code").equals(call.param("verification"))) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_LOGIN_ERROR, "验证码错误");
            }
            call.server.store.remove("verification", "phone", phone);
            JSONObject user = call.server.store.find("user", "phone", phone);
            boolean isNew = user == null;
            if (isNew) {
                user = newUser(call, phone);
                HomeEndpoints.fillInviteGiven(call, user);
            }
            return signIn(user, isNew);
        });

        server.on("GET", "/user/platform/token/", call -> {
            JSONObject user = signedIn(call);
            user.put("p_token", UUID.randomUUID().toString());
            return new JSONObject().put("p_token", user.getString("p_token"));
        });

        server.on("PUT", "/rest/3.0/user/info/", call -> {
            JSONObject user = signedIn(call);
            for (Map.Entry<String, String> param : call.params().entrySet()) {
                // "@null" is the app's "leave this one as it is"
                if (!param.getKey().equals("token") && !param.getKey().equals("p_token")
                        && !param.getValue().equals("@null")) {
                    user.put(param.getKey(), param.getValue());
                }
            }
            return null;
        });
    }

    /** A new user of the phone, who has given no birthday, sex or married yet (-1, the app's unset mark). */
    static JSONObject newUser(StandInServer.Call call, String phone) throws Exception {
        return call.server.store.add("user", new JSONObject().put("phone", phone)
                .put("area_code", call.param("area_code")).put("invite_code", call.param("invite_code"))
                .put("register_time", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())))
                .put("coin", 0).put("birthday", -1).put("sex", -1).put("married", -1));
    }

    /** A new token for the user, and the reply of a sign-in as the app reads it (LoginUtil.loginSucceed). */
    static JSONObject signIn(JSONObject user, boolean isNew) throws Exception {
        user.put("token", UUID.randomUUID().toString());
        return new JSONObject().put("user_id", user.getLong("id")).put("token", user.getString("token"))
                .put("is_new", isNew ? 1 : 0).put("coin", user.getInt("coin")).put("user", user);
    }

    /** The caller's user record; an unknown token must sign in again. */
    static JSONObject signedIn(StandInServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_LOGIN_OUT, "需要退出登陆");
        }
        return user;
    }

    private static String required(StandInServer.Call call, String name) {
        String value = call.param(name);
        if (value == null || value.equals("")) {
            throw new StandInServer.Refusal(400, "缺少" + name);
        }
        return value;
    }
}
