/*
 * Stand-in server endpoints (see StandInServer).
 * The older DongYa screens' server ("/action/twojson/<name>.jsp", the "action" parameter picks the
 * job) answers {"type":true|false,"msg":...} as it is: feedback kept in "zd_feedback", sign-up,
 * verification codes ("zd_verify") and passwords of the users in "zd_user", message details from
 * "zd_message", the questionnaires' answers in "zd_survey".
 * The energy shop ("shop.jsp"): goods in "zd_goods", the user's earned points in "zd_points"
 * ({userid, points}), less what the exchanges in "zd_exchange" cost; regions in "zd_province",
 * "zd_city", "zd_area"; flow packages in "zd_flow".
 * The psychology article service ("/api/article-list.json" by tag, "/api/article-detail.json" by
 * id) answers {"data": ...} from the articles in "zd_article".
 * The recommended apps ("application.jsp") come from "zd_application"; "/download/<name>" sends the
 * text of the file of that name in "zd_file".
 * The user's activities ("activities.jsp", getActivityMy) are the "zd_activity" records whose
 * mem_userid is the user's, 10 a page.
 * The user's profile ("uppagepost.jsp", a multipart form with the picture as img0) is kept in
 * the user's "zd_user" record, which "GetUserInfo" and "userCenterInfo" read.
 * Steps read from the step-counting app ("sports.jsp", uploadSportDataLe) are kept in "zd_steps".
 * The pet's house game ("game.jsp"): the grades in "zd_grade" ({grade, grade_name, jifen, addition}:
 * the points that reaching it costs), a user's grade in "zd_game_user" (1 before the first
 * upgrade); the clothes ("dress") and ornaments of the shop in "zd_apparel" ({kind, apparel_name,
 * apparel_body, sale_price, level_grade, addition}), what a user bought in "zd_apparel_user"
 * ({userid, apparel_id, is_add}); buying and upgrading spend the energy points ("zd_spent").
 * The upload service's form API ("/upyun/<bucket>"): the policy is base64 JSON {bucket, expiration,
 * save-key}; the file is kept in "zd_upload"; an expired policy is refused with HTTP 500;
 * "/upyun/<bucket><save-key>" sends the file's bytes.
 * The assessments ("/rest/3.0/assessment/..."): the list from "assessment", an assessment's
 * questions from "assessment_question" (by assessment_id), the answers sent kept in
 * "assessment_answer" with the sender's user id.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Random;

public final class OlderDongYaEndpoints {

    private static final Random RANDOM = new Random();

    public static void register(StandInServer server) {
        server.on("GET", "/action/twojson/userdata.jsp", OlderDongYaEndpoints::userdata);
        server.on("POST", "/action/twojson/userdata.jsp", OlderDongYaEndpoints::userdata);
        server.on("GET", "/action/twojson/login.jsp", OlderDongYaEndpoints::login);
        server.on("POST", "/action/twojson/login.jsp", OlderDongYaEndpoints::login);
        server.on("GET", "/action/twojson/userSurver.jsp", OlderDongYaEndpoints::survey);
        server.on("POST", "/action/twojson/userSurver.jsp", OlderDongYaEndpoints::survey);
        server.on("GET", "/api/article-list.json", call ->
                new StandInServer.Raw(new JSONObject().put("data", new JSONArray(call.server.store.where("zd_article", "tag", call.param("tag"))))));
        server.on("GET", "/api/article-detail.json", call ->
                new StandInServer.Raw(new JSONObject().put("data", call.server.store.find("zd_article", "id", call.param("id")))));
        server.on("GET", "/action/twojson/application.jsp", call ->
                new StandInServer.Raw(answer(true, "").put("aplicationArray", new JSONArray(call.server.store.all("zd_application")))));
        server.on("GET", "/download/*", call -> {
            JSONObject file = call.server.store.find("zd_file", "name", call.arg(0));
            return new StandInServer.Raw(file == null ? "" : file.getString("content"));
        });
        server.on("GET", "/action/twojson/activities.jsp", call -> {
            List<JSONObject> mine = call.server.store.where("zd_activity", "mem_userid", call.param("mem_userid"));
            int page = Integer.parseInt(call.param("pages"));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
                data.put(mine.get(i));
            }
            return new StandInServer.Raw(answer(true, "").put("pagesize", (mine.size() + 9) / 10).put("dataArray", data));
        });
        server.on("POST", "/action/twojson/uppagepost.jsp", call -> {
            JSONObject user = call.server.store.find("zd_user", "id", call.param("userid"));
            if (user == null) {
                return new StandInServer.Raw(answer(false, "用户不存在"));
            }
            if ("UpdateUserInfo".equals(call.param("action"))) {
                for (String key : new String[]{"mem_name", "userDateBirth", "userSex", "userHeight", "userWeight"}) {
                    user.put(key, call.param(key));
                }
            }
            if ("1".equals(call.param("filenum")) || "setUserHeadPic".equals(call.param("action"))) {
                user.put("mem_headpic", call.server.url() + "upload/" + user.getLong("id") + ".jpg").put("headpic_content", call.param("img0"));
            }
            return new StandInServer.Raw(answer(true, "资料已保存"));
        });
        server.on("GET", "/action/twojson/game.jsp", OlderDongYaEndpoints::game);
        server.on("POST", "/action/twojson/game.jsp", OlderDongYaEndpoints::game);
        server.on("GET", "/action/twojson/shop.jsp", OlderDongYaEndpoints::shop);
        server.on("POST", "/action/twojson/shop.jsp", OlderDongYaEndpoints::shop);
        server.on("POST", "/action/twojson/sports.jsp", call -> {
            if (!"uploadSportDataLe".equals(call.param("action"))) {
                return new StandInServer.Raw(answer(false, "未知操作"));
            }
            call.server.store.add("zd_steps", new JSONObject().put("userid", call.param("userid"))
                    .put("stepNum", Integer.parseInt(call.param("stepNum"))).put("uploadTime", Long.parseLong(call.param("uploadTime"))));
            return new StandInServer.Raw(answer(true, "上传成功"));
        });
        server.on("GET", "/rest/3.0/assessment/list/", call -> new JSONArray(call.server.store.all("assessment")));
        server.on("GET", "/rest/3.0/assessment/questions/", call ->
                new JSONArray(call.server.store.where("assessment_question", "assessment_id", call.param("assessment_id"))));
        server.on("POST", "/rest/3.0/assessment/answer/", call -> {
            JSONObject user = call.user();
            JSONObject answer = new JSONObject(call.params()).put("user_id", user == null ? 0 : user.getLong("id"));
            answer.put("answers", new JSONArray(call.param("answers")));
            call.server.store.add("assessment_answer", answer);
            return new JSONObject().put("score", answer.getString("score"));
        });
        server.on("POST", "/upyun/*", call -> {
            JSONObject policy = new JSONObject(new String(Base64.getDecoder().decode(call.param("policy")), StandardCharsets.UTF_8));
            if (policy.getLong("expiration") < System.currentTimeMillis() / 1000) {
                throw new IllegalStateException("policy expired");
            }
            // The authorization field is stored but never checked, so any signature is accepted.
            // UpYun's form API, by contrast, refuses a form whose signature does not match the
            // policy.
            JSONObject file = new JSONObject().put("bucket", call.arg(0)).put("path", policy.optString("save-key"))
                    .put("content", call.param("file")).put("authorization", call.param("authorization"));
            call.server.store.add("zd_upload", file);
            return new StandInServer.Raw(new JSONObject().put("code", 200).put("message", "ok")
                    .put("url", file.getString("path")).put("file-size", file.getString("content").length()));
        });
        // an upload's address (the bucket's, then the save-key /image/<type>/<day>/<name>) answers its bytes
        server.on("GET", "/upyun/*/*/*/*/*", call -> {
            JSONObject file = call.server.store.find("zd_upload", "path", call.path.substring(("/upyun/" + call.arg(0)).length()));
            if (file == null || !file.getString("bucket").equals(call.arg(0))) {
                throw new StandInServer.Refusal(404, "no such file");
            }
            return new StandInServer.Raw(file.getString("content").getBytes(StandardCharsets.ISO_8859_1));
        });
    }

    private static JSONObject answer(boolean type, String msg) throws Exception {
        return new JSONObject().put("type", type).put("msg", msg);
    }

    private static Object userdata(StandInServer.Call call) throws Exception {
        switch (call.param("action")) {
            case "userFeedback":
                call.server.store.add("zd_feedback", new JSONObject().put("userid", call.param("userid")).put("content", call.param("content")));
                return new StandInServer.Raw(answer(true, "感谢您的反馈"));
            case "userCenterInfo": {
                JSONObject user = call.server.store.find("zd_user", "id", call.param("userid"));
                return new StandInServer.Raw(user == null ? answer(false, "用户不存在")
                        : answer(true, "").put("mem_name", user.optString("mem_name")).put("mem_headpic", user.optString("mem_headpic")));
            }
            case "getMessageDetail":
                JSONObject message = call.server.store.find("zd_message", "id", call.param("mid"));
                return new StandInServer.Raw(message == null ? answer(false, "消息不存在")
                        : answer(true, "").put("title", message.optString("title")).put("pushTime", message.optString("pushTime"))
                        .put("content", message.optString("content")));
            default:
                return new StandInServer.Raw(answer(false, "未知操作"));
        }
    }

    private static Object login(StandInServer.Call call) throws Exception {
        String mobile = call.param("mobile");
        switch (call.param("action")) {
            case "getverify":
                call.server.store.remove("zd_verify", "mobile", mobile);
                call.server.store.add("zd_verify", new JSONObject().put("mobile", mobile)
                        .put("code", String.format("%06d", RANDOM.nextInt(1000000))));
                return new StandInServer.Raw(answer(true, "验证码已发送"));
            case "mobilereg": {
                if (!verified(call, mobile)) {
                    return new StandInServer.Raw(answer(false, "验证码错误"));
                }
                if (call.server.store.find("zd_user", "mobile", mobile) != null) {
                    return new StandInServer.Raw(answer(false, "该手机号已注册"));
                }
                JSONObject user = call.server.store.add("zd_user", new JSONObject().put("mobile", mobile).put("password", call.param("password")));
                return new StandInServer.Raw(answer(true, "注册成功").put("userid", user.getLong("id")));
            }
            case "getpwd": {
                JSONObject user = call.server.store.find("zd_user", "mobile", mobile);
                if (user == null || !verified(call, mobile)) {
                    return new StandInServer.Raw(answer(false, user == null ? "该手机号未注册" : "验证码错误"));
                }
                return new StandInServer.Raw(answer(true, "").put("userid", user.getLong("id")));
            }
            case "GetUserInfo": {
                JSONObject user = call.server.store.find("zd_user", "id", call.param("userid"));
                return new StandInServer.Raw(user == null ? answer(false, "用户不存在") : answer(true, "").put("userid", user.getLong("id"))
                        .put("mem_name", user.optString("mem_name")).put("mem_headpic", user.optString("mem_headpic"))
                        .put("userHeight", user.optInt("userHeight")).put("userWeight", user.optInt("userWeight"))
                        .put("userBirthDate", user.optString("userDateBirth")).put("mobileNum", user.optString("mobile")).put("userSex", user.optInt("userSex")));
            }
            case "setmobile": {
                JSONObject user = call.server.store.find("zd_user", "id", call.param("userid"));
                if (user == null || !verified(call, mobile)) {
                    return new StandInServer.Raw(answer(false, user == null ? "用户不存在" : "验证码错误"));
                }
                user.put("mobile", mobile);
                return new StandInServer.Raw(answer(true, "手机号已绑定"));
            }
            case "setpwd": {
                JSONObject user = call.server.store.find("zd_user", "id", call.param("userid"));
                if (user == null) {
                    return new StandInServer.Raw(answer(false, "用户不存在"));
                }
                user.put("password", call.param("password"));
                return new StandInServer.Raw(answer(true, "密码已修改"));
            }
            default:
                return new StandInServer.Raw(answer(false, "未知操作"));
        }
    }

    private static Object shop(StandInServer.Call call) throws Exception {
        StandInServer.Store store = call.server.store;
        String userId = call.param("userid");
        switch (call.param("action")) {
            case "getShopGoods":
                return new StandInServer.Raw(answer(true, "").put("myjifen", points(store, userId)).put("goodsArray", new JSONArray(store.all("zd_goods"))));
            case "getExchangeRecord":
                return new StandInServer.Raw(answer(true, "").put("recordArray", new JSONArray(store.where("zd_exchange", "userid", userId))));
            case "getUserFlowGoods":
                return new StandInServer.Raw(answer(true, "").put("myjifen", points(store, userId)).put("maxPackage", "")
                        .put("mobileArea", "").put("flowArray", new JSONArray(store.all("zd_flow"))));
            case "getProvinces":
                return new StandInServer.Raw(answer(true, "").put("dataArray", new JSONArray(store.all("zd_province"))));
            case "getCitysOfProvinces":
                return new StandInServer.Raw(answer(true, "").put("dataArray", new JSONArray(store.where("zd_city", "provinceId", call.param("provinceId")))));
            case "getAreasByCityId":
                return new StandInServer.Raw(answer(true, "").put("dataArray", new JSONArray(store.where("zd_area", "cityId", call.param("cityId")))));
            case "exchangeGood": {
                JSONObject goods = store.find("zd_goods", "id", call.param("goodId"));
                if (goods == null) {
                    return new StandInServer.Raw(answer(false, "商品不存在"));
                }
                if (points(store, userId) < goods.optInt("salejifen")) {
                    return new StandInServer.Raw(answer(false, "能量不足"));
                }
                JSONObject exchange = new JSONObject(call.params()).put("shop_name", goods.optString("shop_name")).put("salejifen", goods.optInt("salejifen"));
                store.add("zd_exchange", exchange);
                return new StandInServer.Raw(answer(true, "兑换成功"));
            }
            default:
                return new StandInServer.Raw(answer(false, "未知操作"));
        }
    }

    private static int points(StandInServer.Store store, String userId) {
        JSONObject earned = store.find("zd_points", "userid", userId);
        int points = earned == null ? 0 : earned.optInt("points");
        for (JSONObject exchange : store.where("zd_exchange", "userid", userId)) {
            points -= exchange.optInt("salejifen");
        }
        for (JSONObject spent : store.where("zd_spent", "userid", userId)) {
            points -= spent.optInt("salejifen");
        }
        return points;
    }

    private static Object game(StandInServer.Call call) throws Exception {
        StandInServer.Store store = call.server.store;
        String userId = call.param("userid");
        JSONObject player = store.find("zd_game_user", "userid", userId);
        if (player == null) {
            player = store.add("zd_game_user", new JSONObject().put("userid", userId).put("grade", 1));
        }
        JSONObject next = store.find("zd_grade", "grade", player.getInt("grade") + 1);
        switch (call.param("action")) {
            case "getGameIndex": {
                JSONObject grade = store.find("zd_grade", "grade", player.getInt("grade"));
                return new StandInServer.Raw(answer(true, "").put("grade_name", grade == null ? "" : grade.optString("grade_name"))
                        .put("user_jifen", points(store, userId)).put("next_grade_jifen", next == null ? 0 : next.optInt("jifen"))
                        .put("next_grade_addition", next == null ? 0 : next.optInt("addition"))
                        .put("dataArray", apparels(store, userId, true)).put("shipinArray", apparels(store, userId, false)));
            }
            case "setUserGrade":
                if (next == null || points(store, userId) < next.optInt("jifen")) {
                    return new StandInServer.Raw(answer(false, "能量点不足"));
                }
                store.add("zd_spent", new JSONObject().put("userid", userId).put("salejifen", next.optInt("jifen")));
                player.put("grade", next.getInt("grade"));
                return new StandInServer.Raw(answer(true, "升级成功"));
            case "setBuyApparel": {
                JSONObject apparel = store.find("zd_apparel", "id", call.param("apparel_id"));
                if (apparel == null) {
                    return new StandInServer.Raw(answer(false, "服装不存在"));
                }
                if (player.getInt("grade") < apparel.optInt("level_grade")) {
                    return new StandInServer.Raw(answer(false, "等级不足"));
                }
                if (points(store, userId) < apparel.optInt("sale_price")) {
                    return new StandInServer.Raw(answer(false, "能量点不足"));
                }
                store.add("zd_spent", new JSONObject().put("userid", userId).put("salejifen", apparel.optInt("sale_price")));
                JSONObject bought = store.add("zd_apparel_user", new JSONObject().put("userid", userId).put("apparel_id", apparel.getLong("id")).put("is_add", 0));
                return new StandInServer.Raw(answer(true, "购买成功").put("datajson", apparel(apparel, bought)));
            }
            case "setApparelUserAddSave": {
                List<String> worn = java.util.Arrays.asList(call.param("id_str").split(","));
                for (JSONObject bought : store.where("zd_apparel_user", "userid", userId)) {
                    bought.put("is_add", worn.contains(bought.optString("apparel_id")) ? 1 : 0);
                }
                return new StandInServer.Raw(answer(true, "保存成功"));
            }
            default:
                return new StandInServer.Raw(answer(false, "未知操作"));
        }
    }

    /** The shop's clothes ("dress") or ornaments, each with whether the user bought and wears it. */
    private static JSONArray apparels(StandInServer.Store store, String userId, boolean dress) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject apparel : store.where("zd_apparel", "kind", dress ? "dress" : "shipin")) {
            JSONObject bought = null;
            for (JSONObject mine : store.where("zd_apparel_user", "userid", userId)) {
                if (mine.optLong("apparel_id") == apparel.getLong("id")) {
                    bought = mine;
                }
            }
            list.put(apparel(apparel, bought));
        }
        return list;
    }

    private static JSONObject apparel(JSONObject apparel, JSONObject bought) throws Exception {
        return new JSONObject(apparel.toString()).put("apperal_id", apparel.getLong("id"))
                .put("is_buy", bought == null ? 0 : 1).put("is_add", bought == null ? 0 : bought.optInt("is_add"));
    }

    private static boolean verified(StandInServer.Call call, String mobile) {
        JSONObject code = call.server.store.find("zd_verify", "mobile", mobile);
        return code != null && code.optString("code").equals(call.param("verify"));
    }

    private static Object survey(StandInServer.Call call) throws Exception {
        String key = call.param("userid") + "/" + call.param("surver_type");
        if ("saveUserSurver".equals(call.param("action"))) {
            call.server.store.remove("zd_survey", "key", key);
            call.server.store.add("zd_survey", new JSONObject().put("key", key).put("surverContent", new JSONObject(call.param("surverContent"))));
            return new StandInServer.Raw(answer(true, "保存成功"));
        }
        JSONObject saved = call.server.store.find("zd_survey", "key", key);
        return new StandInServer.Raw(answer(true, "").put("surverJson",
                saved == null ? new JSONObject() : new JSONObject().put("surverContent", saved.get("surverContent"))));
    }
}
