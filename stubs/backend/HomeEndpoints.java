/*
 * Stand-in server endpoints (see StandInServer): binding a phone to the signed-in
 * account, the daily sign-in and its coins, the main screen's badges and home data, the BMI (with
 * the operators' advice and share text on its level, FamilyHealthEndpoints' "advice"), the system messages, the user's services and invite code, the data PIN and the diet questionnaire. All
 * answers come from what the app sent before (the tables "user", "signin", "message", "service",
 * "invite", "questionnaire"), the energy mall's goods as the operators publish them ("mall_goods"),
 * the home's banners ("banner" {i image path, u jump url}), and the blood pressure meter's readings,
 * kept with DeviceDataEndpoints' uploads ("device_data"); the home also shows the newest readings, the running
 * plan's tasks (TaskCircleEndpoints) and the classroom's articles and videos (FamilyHealthEndpoints); nothing is fixed.
 */
package backend;

import com.galrarix.network.RequestCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class HomeEndpoints {

    /** Messages per page of "system/info/" (the app's DeviceBindJumper.PAGE_SIZE). */
    static final int PAGE_SIZE = 10;
    /** Coins for the n-th day of a sign-in run: 5 a day more, up to 7 days. */
    static int signinCoin(int day) {
        return 5 * Math.min(Math.max(day, 1), 7);
    }

    private static final Random RANDOM = new Random();

    public static void register(StandInServer server) {
        // the blood pressure meter screen: a measured reading is kept with DeviceDataEndpoints' uploads
        // ("device_data", 4012 "high;low", 4013 heart rate); the screen reads the user's readings back
        server.on("POST", "/rest/3.0/device/indicator/bp/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            call.server.store.add("device_data", new JSONObject().put("user_id", user.getLong("id")).put("indicator_id", 4012)
                    .put("date", FamilyHealthEndpoints.now())
                    .put("value", new JSONObject().put("4012", required(call, "hv") + ";" + required(call, "lv")).put("4013", required(call, "hr"))));
            return null;
        });
        server.on("GET", "/rest/3.0/device/indicator/37/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject latest = new JSONObject();
            JSONArray bps = new JSONArray();
            JSONArray hrs = new JSONArray();
            for (JSONObject record : call.server.store.where("device_data", "user_id", user.getLong("id"))) {
                JSONObject value = record.getJSONObject("value");
                if (!value.has("4012")) {
                    continue;
                }
                int[] pressure = FamilyHealthEndpoints.pressure(record);
                String dt = record.optString("date");
                latest = new JSONObject().put("hv", pressure[0]).put("lv", pressure[1])
                        .put("hr", value.optInt("4013")).put("dt", dt);
                bps.put(new JSONObject().put("hv", latest.get("hv")).put("lv", latest.get("lv")).put("dt", dt));
                hrs.put(new JSONObject().put("hr", latest.get("hr")).put("dt", dt));
            }
            return latest.put("bps", bps).put("hrs", hrs);
        });
        // binding a phone: the code is kept like SignInEndpoints' sign-in codes, under the same table
        StandInServer.Handler sendBindCode = call -> {
            String phone = required(call, "phone");
            call.server.store.remove("verification", "phone", phone);
            call.server.store.add("verification", new JSONObject()
                    .put("phone", phone).put("code", String.format("%06d", RANDOM.nextInt(1000000))));
            return null;
        };
        server.on("GET", "/rest/3.0/user/verification/bind/", sendBindCode);
        server.on("GET", "/rest/3.0/user/verification/bind/voice/", sendBindCode);
        server.on("PUT", "/rest/3.0/user/bind/phone/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            String phone = required(call, "phone");
            JSONObject sent = call.server.store.find("verification", "phone", phone);
            if (sent == null || !sent.getString("code").equals(call.param("verification"))) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_LOGIN_ERROR, "验证码错误");
            }
            call.server.store.remove("verification", "phone", phone);
            JSONArray accounts = new JSONArray();
            JSONObject other = call.server.store.find("user", "phone", phone);
            if (other != null && other.getLong("id") != user.getLong("id")) {
                accounts.put(account(other));
            } else {
                user.put("phone", phone);
                fillInviteGiven(call, user);
            }
            accounts.put(account(user));
            return accounts;
        });
        // merging the two accounts that a binding found: the kept one takes the removed one's
        // phone, third-party account, coins with their records and a friend's code filled in, the
        // removed one goes, and the kept one signs in
        StandInServer.Handler merge = call -> {
            SignInEndpoints.signedIn(call);
            JSONObject keep = call.server.store.find("user", "id", required(call, "keep"));
            JSONObject remove = call.server.store.find("user", "id", required(call, "remove"));
            for (String key : new String[]{"phone", "third_open_id", "third_name", "third_portrait", "third_sex", "third_type"}) {
                if (!remove.optString(key).isEmpty()) {
                    keep.put(key, remove.get(key));
                }
            }
            keep.put("coin", keep.optInt("coin") + remove.optInt("coin"));
            for (JSONObject notice : call.server.store.where("notice", "user_id", remove.getLong("id"))) {
                if (notice.getString("type").equals("11")) {
                    notice.put("user_id", keep.getLong("id"));
                }
            }
            JSONObject filled = call.server.store.find("invite", "user_id", remove.getLong("id"));
            if (filled != null && filled.optInt("hic") == 1) {
                invite(call, keep).put("hic", 1);
            }
            call.server.store.remove("user", "id", remove.getLong("id"));
            return SignInEndpoints.signIn(keep, false);
        };
        server.on("PUT", "/rest/3.0/user/merge/phone/", merge);
        server.on("PUT", "/rest/3.0/user/merge/third/", merge);

        // the main screen's badges: unread messages and the user's services
        server.on("GET", "/rest/3.0/user/mine/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            int unread = 0;
            for (JSONObject message : call.server.store.where("message", "user_id", user.getLong("id"))) {
                if (message.optInt("new") == 1) {
                    unread++;
                }
            }
            return new JSONObject().put("info", unread)
                    .put("server", call.server.store.where("service", "user_id", user.getLong("id")).size())
                    .put("server_notice", "");
        });

        // the older my tab's BMI: from the user's newest weight and the height, -1 without them
        server.on("GET", "/rest/3.0/user/mine/bmi/", call -> {
            double bmi = FamilyHealthEndpoints.bmi(call.server, SignInEndpoints.signedIn(call));
            if (bmi <= 0) {
                return new JSONObject().put("bmi", -1);
            }
            String name = FamilyHealthEndpoints.bmiClass(bmi);
            JSONObject advice = FamilyHealthEndpoints.advice(call.server, "bmi", FamilyHealthEndpoints.bmiLevel(bmi));
            return new JSONObject().put("bmi", bmi).put("alarm_name", name).put("alarm_title", advice.optString("alarm_title"))
                    .put("alarm_message", advice.optString("suggest"))
                    .put("alarm_share", advice.optString("alarm_share"));
        });

        // daily sign-in: once a day; a run of days earns more coins (the older task tab asks
        // under /rest/3.0/)
        StandInServer.Handler signin = call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            long uid = user.getLong("id");
            String today = day(0);
            if (call.server.store.find("signin", "key", uid + "@" + today) != null) {
                throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "今天已签到");
            }
            JSONObject yesterday = call.server.store.find("signin", "key", uid + "@" + day(-1));
            int run = yesterday == null ? 1 : yesterday.getInt("run") + 1;
            int coin = signinCoin(run);
            call.server.store.add("signin", new JSONObject().put("key", uid + "@" + today)
                    .put("user_id", uid).put("run", run).put("coin", coin));
            earn(call, user, coin, "签到第" + run + "天");
            return new JSONObject().put("signin_num", run).put("coin", coin)
                    .put("sign", new JSONObject().put("next_coin", signinCoin(run + 1)));
        };
        server.on("POST", "/incentive/signin/", signin);
        server.on("POST", "/rest/3.0/incentive/signin/", signin);

        // the device each of the user's tasks takes its data from (StepDeviceEndpoints' "task_device")
        server.on("GET", "/rest/3.0/task/user/device/", call -> {
            JSONArray devices = new JSONArray();
            JSONObject me = SignInEndpoints.signedIn(call);
            for (JSONObject device : call.server.store.where("task_device", "user_id", me.getLong("id"))) {
                long id = device.optLong("device_id");
                // the phone (1000000) is named as StepTaskDetailActivity saves it
                devices.put(new JSONObject(device.toString()).put("device_name",
                        id == 1000000 ? "手机" : FamilyHealthEndpoints.deviceName(call.server, me, id)));
            }
            return devices;
        });

        // the home tab's data (read with Gson into HomeMainDTO)
        server.on("GET", "/rest/3.0/doit/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            long uid = user.getLong("id");
            JSONArray indicators = new JSONArray();
            indicators.put(newest(call.server, uid, "4012", "mmHg"));
            indicators.put(newest(call.server, uid, "4016", "mmol/L"));
            // the newest weighing, else the weight given at sign-up, from when it was given
            indicators.put(FamilyHealthEndpoints.latest(call.server, uid, "4043") != null || !user.has("weight_time")
                    ? newest(call.server, uid, "4043", "kg")
                    : indicator(4043, "kg", user.optString("weight"), user.getLong("weight_time"), ""));
            JSONArray relations = new JSONArray();
            for (JSONObject relation : call.server.store.where("relation", "user_id", uid)) {
                relations.put(new JSONObject().put("portrait", relation.optString("portrait"))
                        .put("relation_name", relation.optString("relation_name"))
                        .put("relation_user", relation.optLong("relation_user")));
            }
            // today's tasks and coins of the user's running plan (TaskCircleEndpoints' "user_plan" and "task_plan_task")
            JSONArray tasks = new JSONArray();
            int[] coins = new int[2];
            for (JSONObject plan : call.server.store.where("user_plan", "user_id", uid)) {
                if (TaskCircleEndpoints.planStatus(call.server, plan) == 1) {
                    coins = TaskCircleEndpoints.coins(call, user, plan.getInt("task_plan_id"));
                    for (JSONObject task : call.server.store.where("task_plan_task", "task_plan_id", plan.getInt("task_plan_id"))) {
                        tasks.put(new JSONObject().put("task_name", task.optString("task_name")));
                    }
                    break;
                }
            }
            // the classroom's newest article (FamilyHealthEndpoints' "classroom" records with an info_url) and its
            // published videos, recommended
            JSONObject article = link("", "", "");
            JSONArray recommend = new JSONArray();
            for (JSONObject classroom : call.server.store.all("classroom")) {
                if (classroom.has("video_url")) {
                    recommend.put(classroom);
                } else if (!classroom.optString("info_url").equals("")) {
                    article = link(classroom.optString("title"), classroom.optString("thumbnail"), classroom.getString("info_url"));
                }
            }
            return new JSONObject()
                    .put("banners", new JSONArray(call.server.store.all("banner")))
                    .put("target_progress", new JSONObject().put("bg_icon", "")
                            .put("catched_coin", coins[1]).put("total_coin", coins[0]).put("tasks", tasks))
                    .put("classroom", article).put("indicators", indicators)
                    .put("relations", relations).put("group", link(null, "", ""))
                    .put("family_club", link(null, "", "rctp://android##com.galrarix.app.familyclub.FamilyClubActivity"))
                    .put("prize", link(null, "", ""))
                    .put("recommend", recommend);
        });

        // system messages, newest first, a page at a time; reading a page marks it read
        server.on("GET", "/rest/3.0/system/info/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            List<JSONObject> messages = call.server.store.where("message", "user_id", user.getLong("id"));
            int pn = call.param("pn") == null ? 0 : Integer.parseInt(call.param("pn"));
            JSONArray page = new JSONArray();
            for (int i = messages.size() - 1 - pn * PAGE_SIZE; i >= 0 && page.length() < PAGE_SIZE; i--) {
                JSONObject message = messages.get(i);
                page.put(new JSONObject(message.toString()));
                message.put("new", 0);
            }
            return page;
        });
        server.on("PUT", "/rest/3.0/system/info/", call -> {
            SignInEndpoints.signedIn(call);
            JSONObject message = call.server.store.find("message", "info_id", required(call, "info_id"));
            if (message == null) {
                throw new StandInServer.Refusal(404, "消息不存在");
            }
            message.put("status", call.param("sub_param"));
            return null;
        });

        // the energy mall: the goods that the operators published (table "mall_goods" {name}), named
        // in one line, and the user's coins
        server.on("GET", "/rest/3.0/user/mall/goods/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            StringBuilder goods = new StringBuilder();
            for (JSONObject item : call.server.store.all("mall_goods")) {
                goods.append(goods.length() == 0 ? "" : "、").append(item.getString("name"));
            }
            return new JSONObject().put("goods", goods.toString()).put("coin", user.optInt("coin"));
        });
        // the coins the user earned or spent (the coin notices of more or of fewer coins, newest
        // first; those of fewer coins are filled by whoever runs the server, like the other
        // operators' tables), a page (pn, from 0) of PAGE_SIZE at a time
        StandInServer.Handler coins = call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            List<JSONObject> earned = new ArrayList<JSONObject>();
            for (JSONObject notice : call.server.store.where("notice", "user_id", user.getLong("id"))) {
                if (notice.getString("type").equals("11") && notice.optInt("coin") * (call.path.contains("/earn/") ? 1 : -1) > 0) {
                    earned.add(notice);
                }
            }
            int pn = Integer.parseInt(required(call, "pn"));
            JSONArray page = new JSONArray();
            for (int i = earned.size() - 1 - pn * PAGE_SIZE; i >= 0 && page.length() < PAGE_SIZE; i--) {
                JSONObject notice = earned.get(i);
                page.put(new JSONObject().put("item_coin", notice.getInt("coin")).put("coin_title", notice.getString("c"))
                        .put("record_time", String.valueOf(notice.getLong("t"))));
            }
            return page;
        };
        server.on("GET", "/rest/3.0/incentive/earn/", coins);
        server.on("GET", "/rest/3.0/incentive/consumption/", coins);

        // the user's services
        server.on("GET", "/rest/3.0/server/mine/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            return new JSONArray(call.server.store.where("service", "user_id", user.getLong("id")).toString());
        });

        // invite code: the user's own code, how many used it and the coins it earned; filling in
        // a friend's code once gives both 100 coins
        server.on("GET", "/rest/3.0/invite/code/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject invite = invite(call, user);
            return new JSONObject().put("code", invite.getString("code")).put("count", invite.getInt("count"))
                    .put("coin", invite.getInt("count") * 100).put("hic", invite.optInt("hic"));
        });
        server.on("POST", "/rest/3.0/invite/code/", call -> {
            fillInvite(call, SignInEndpoints.signedIn(call), required(call, "code"));
            return null;
        });
        registerFindAndMy(server);

        // the sign-up steps' health data (birthday, sex, height, weight), kept on the user
        server.on("POST", "/rest/3.0/user/info/health/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            for (String key : new String[]{"birthday", "sex", "height", "weight"}) {
                user.put(key, required(call, key));
            }
            user.put("weight_time", FamilyHealthEndpoints.now());
            return null;
        });
        registerDeviceLists(server);
        registerFamilySigns(server);
    }

    /** A family member's sign indicators, in the sign data screen's order (names and units: FamilyHealthEndpoints.indicator). */
    static final String[] SIGNS = {"4012", "4013", "4014", "4016", "4011", "4018"};

    /**
     * A family member's signs (user_id): each indicator's newest reading (DeviceDataEndpoints' table
     * "device_data"; BMI as its history values it) and the number of devices it
     * came from; -1 when the member ("relation" rights 0) does not let the caller see them; the
     * operators' words on either case ("advice" of kind "sign").
     */
    private static void registerFamilySigns(StandInServer server) {
        server.on("GET", "/p/health/record/family/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long member = Long.parseLong(required(call, "user_id"));
            JSONObject relation = call.server.store.find("relation", "key", me.getLong("id") + "@" + member);
            boolean rights = member == me.getLong("id") || relation != null && relation.optInt("rights") == 1;
            JSONArray list = new JSONArray();
            JSONObject remind = FamilyHealthEndpoints.advice(call.server, "sign", rights ? 1 : 0);
            for (String id : SIGNS) {
                String[] sign = FamilyHealthEndpoints.indicator(id);
                List<JSONObject> readings = !id.equals("4014") ? FamilyHealthEndpoints.readings(call.server, member, id) : DeviceDataEndpoints.mine(call, id);
                List<Integer> devices = new ArrayList<Integer>();
                for (JSONObject reading : readings) {
                    if (!devices.contains(reading.optInt("device_id"))) {
                        devices.add(reading.optInt("device_id"));
                    }
                }
                JSONObject latest = readings.isEmpty() ? null : readings.get(0);
                String value = latest == null ? "" : id.equals("4014") ? String.format(Locale.US, "%.1f", DeviceDataEndpoints.bmi(call, latest))
                        : latest.getJSONObject("value").getString(id).replace(';', '/');
                JSONObject item = new JSONObject().put("id", Integer.parseInt(id)).put("user_id", member)
                        .put("name", sign[1]).put("unit", sign[2]).put("device_num", rights ? devices.size() : -1)
                        .put("value", rights ? value : "")
                        .put("time", rights && latest != null ? latest.getLong("date") : -1)
                        .put("device_title", remind.optString("alarm_title"))
                        .put("device_remind", remind.optString("suggest"));
                list.put(item);
            }
            return list;
        });
    }

    /**
     * The device platform's device lists that the my page opens: the devices that can be bound
     * (table "device": device_id, device_name, device_logo, bind_url, data_url), binding one by
     * its serial number or its Bluetooth address, and the user's bound devices ("device_bind").
     */
    private static void registerDeviceLists(StandInServer server) {
        server.on("GET", "/p/device/list/", call -> {
            SignInEndpoints.signedIn(call);
            JSONArray list = new JSONArray();
            for (JSONObject device : call.server.store.all("device")) {
                list.put(new JSONObject().put("device_name", device.optString("device_name"))
                        .put("device_logo", device.optString("device_logo")).put("data_url", device.optString("bind_url")));
            }
            return list;
        });
        StandInServer.Handler bind = call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            String id = required(call, "device_id");
            JSONObject device = call.server.store.find("device", "device_id", Long.parseLong(id));
            JSONObject bound = new JSONObject().put("user_id", user.getLong("id")).put("device_id", Long.parseLong(id))
                    .put("device_name", device == null ? "" : device.optString("device_name"))
                    .put("device_logo", device == null ? "" : device.optString("device_logo"))
                    .put("data_url", device == null ? "" : device.optString("data_url")).put("relation_name", "");
            if (call.path.contains("/sn/")) {
                bound.put("sn", required(call, "sn")).put("sncode", call.param("sncode"));
            } else {
                bound.put("device_no", required(call, "device_no"));
            }
            call.server.store.add("device_bind", bound);
            return null;
        };
        server.on("POST", "/p/device/bind/sn/", bind);
        server.on("POST", "/p/device/bind/bluetooth/", bind);
        server.on("GET", "/p/device/user/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            return new JSONArray(call.server.store.where("device_bind", "user_id", user.getLong("id")).toString());
        });
        server.on("GET", "/p/device/user/bluetooth/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONArray list = new JSONArray();
            for (JSONObject bound : call.server.store.where("device_bind", "user_id", user.getLong("id"))) {
                if (bound.has("device_no")) {
                    list.put(bound);
                }
            }
            return list;
        });
    }

    /**
     * The find tab's diet survey with the constitution it gives, the diet service's scenes, and
     * the my page's screens beyond the settings.
     */
    private static void registerFindAndMy(StandInServer server) {
        // the find tab's activities (table "activity": type 1 lottery, 2 auction, 3 offline;
        // image, time_status, join_num, activity_url), as the operators publish them, newest
        // first, 20 a page; type 0 is all of them
        server.on("GET", "/rest/3.0/activity/", call -> {
            SignInEndpoints.signedIn(call);
            String type = call.param("type");
            List<JSONObject> activities = type == null || type.equals("0") ? call.server.store.all("activity")
                    : call.server.store.where("activity", "type", type);
            int pn = Integer.parseInt(required(call, "pn"));
            JSONArray page = new JSONArray();
            for (int i = activities.size() - 1 - pn * 20; i >= 0 && page.length() < 20; i--) {
                page.put(activities.get(i));
            }
            return page;
        });
        // the data PIN: the user's phone with a four-digit code that a measuring device is set up
        // with; empty until the user opens one, which needs a bound phone
        server.on("GET", "/rest/3.0/user/safecode/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            return new JSONObject().put("safe_code", user.optString("safe_code")).put("phone", user.optLong("phone"));
        });
        server.on("POST", "/rest/3.0/user/safecode/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            if (user.optLong("phone") <= 0) {
                throw new StandInServer.Refusal(400, "请先绑定手机号");
            }
            if (user.optString("safe_code").equals("")) {
                user.put("safe_code", String.format("%04d", RANDOM.nextInt(10000)));
            }
            return new JSONObject().put("safe_code", user.getString("safe_code")).put("phone", user.getLong("phone"));
        });
        // the devices that give data (table "device", as the operators list them: device_id,
        // device_name, ..., bind_type, the task types and tasks that they serve), each with its
        // state for the user: 0 unbound, 1 bound (here, or a band through FamilyHealthEndpoints'
        // "device/bind/bluetooth/"), 2 the data source of the task asked for. Without a task, in
        // groups by task type.
        server.on("GET", "/rest/3.0/device/list/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            String task = call.param("task_id");
            JSONObject source = null;
            for (JSONObject chosen : call.server.store.where("task_device", "user_id", user.getLong("id"))) {
                if (String.valueOf(chosen.get("task_id")).equals(task)) {
                    source = chosen;
                }
            }
            JSONArray groups = new JSONArray();
            for (JSONObject device : call.server.store.all("device")) {
                String key = user.getLong("id") + "@" + device.getInt("device_id");
                if (task != null && !("," + device.optString("task_ids") + ",").contains("," + task + ",")) {
                    continue;
                }
                JSONObject row = new JSONObject(device.toString()).put("status",
                        source != null && source.getInt("device_id") == device.getInt("device_id") ? 2
                                : call.server.store.find("device_bind", "key", key) != null
                                || call.server.store.find("bluetooth", "key", key) != null ? 1 : 0);
                JSONObject group = null;
                for (int i = 0; i < groups.length(); i++) {
                    if (task != null || groups.getJSONObject(i).getInt("task_type_id") == device.optInt("task_type_id")) {
                        group = groups.getJSONObject(i);
                    }
                }
                if (group == null) {
                    group = new JSONObject().put("task_type_id", device.optInt("task_type_id"))
                            .put("task_type_name", device.optString("task_type_name")).put("device", new JSONArray());
                    groups.put(group);
                }
                group.getJSONArray("device").put(row);
            }
            return groups.length() > 0 || task == null ? groups : new JSONArray().put(new JSONObject().put("device", new JSONArray()));
        });
        // a device bound with the code that its maker's page handed back; once bound, again only
        // with relogin 1
        server.on("POST", "/rest/3.0/device/bind/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            String key = user.getLong("id") + "@" + required(call, "device_id");
            if (call.server.store.find("device", "device_id", Integer.parseInt(call.param("device_id"))) == null) {
                throw new StandInServer.Refusal(400, "没有这个设备");
            }
            if (call.server.store.find("device_bind", "key", key) != null && !"1".equals(call.param("relogin"))) {
                throw new StandInServer.Refusal(400, "该设备已绑定");
            }
            call.server.store.remove("device_bind", "key", key);
            call.server.store.add("device_bind", new JSONObject().put("key", key).put("user_id", user.getLong("id"))
                    .put("device_id", call.param("device_id")).put("code", required(call, "code")));
            return null;
        });
        // the user's notices of one type (11 coins, 12 health news, 13 activities), newest first, a
        // page (pn, from 0) of NOTICE_PAGE at a time; coin notices come with the coins earned,
        // the others as the operators publish them (table "notice")
        server.on("GET", "/rest/3.0/notice/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            List<JSONObject> notices = new ArrayList<JSONObject>();
            for (JSONObject notice : call.server.store.where("notice", "user_id", user.getLong("id"))) {
                if (notice.getString("type").equals(call.param("type"))) {
                    notices.add(notice);
                }
            }
            int pn = Integer.parseInt(required(call, "pn"));
            JSONArray page = new JSONArray();
            for (int i = notices.size() - 1 - pn * NOTICE_PAGE; i >= 0 && page.length() < NOTICE_PAGE; i--) {
                JSONObject notice = notices.get(i);
                page.put(new JSONObject().put("c", notice.getString("c")).put("i", notice.optString("i"))
                        .put("u", notice.optString("u")).put("t", notice.getLong("t")).put("coin", notice.optInt("coin")));
            }
            return page;
        });
        // a questionnaire's answers ("1" to "7": the option chosen, from 1), kept per user; saving
        // the diet questionnaire (1000) assesses the user's constitution from them
        server.on("GET", "/rest/3.0/solutions/questionnaire/*/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject saved = call.server.store.find("questionnaire", "key", user.getLong("id") + "/" + call.arg(0));
            return saved == null ? null : new JSONObject(saved.getString("answer"));
        });
        server.on("POST", "/rest/3.0/solutions/questionnaire/*/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            JSONObject answer = new JSONObject(required(call, "answer"));
            String key = user.getLong("id") + "/" + call.arg(0);
            call.server.store.remove("questionnaire", "key", key);
            call.server.store.add("questionnaire", new JSONObject().put("key", key).put("answer", answer.toString()));
            if (call.arg(0).equals("1000")) {
                String[] physical = constitution(answer);
                user.put("physical_code", physical[0]).put("physical", physical[1]);
            }
            return null;
        });
        server.on("GET", "/user/info/index/", call -> {
            JSONObject user = SignInEndpoints.signedIn(call);
            return new JSONObject().put("physical_code", user.optString("physical_code"))
                    .put("physical", user.optString("physical"));
        });
        // the diet service (its own server, reached when the HTTP proxy is this one): the scenes
        // that its editors published (table "huofar_scene": kind, tizhi for recipes and soups,
        // scene), or an empty scene
        for (String kind : new String[]{"recipe", "soup", "shuiguo", "rou"}) {
            server.on("GET", "/open/scene/" + kind, call -> {
                for (JSONObject scene : call.server.store.where("huofar_scene", "kind", kind)) {
                    if (call.param("tizhi") == null || call.param("tizhi").equals(scene.optString("tizhi"))) {
                        return new StandInServer.Raw(scene.getJSONObject("scene"));
                    }
                }
                return new StandInServer.Raw(new JSONObject());
            });
        }
    }

    /** Notices per page of "notice/" (the app's DeviceBindJumper.PAGE_SIZE). */
    static final int NOTICE_PAGE = 20;

    static void notice(StandInServer.Call call, long uid, int type, String text, String url, int coin) throws Exception {
        call.server.store.add("notice", new JSONObject().put("user_id", uid).put("type", String.valueOf(type))
                .put("c", text).put("u", url).put("coin", coin)
                .put("t", FamilyHealthEndpoints.now()));
    }

    /** Coins the user earns, kept as a coin notice (the 金币收入 list) that says what for. */
    static void earn(StandInServer.Call call, JSONObject user, int coin, String what) throws Exception {
        user.put("coin", user.optInt("coin") + coin);
        notice(call, user.getLong("id"), 11, what + "，获得" + coin + "金币", "", coin);
    }

    /**
     * The constitution (code, name) that most answers lean to, when two or more do; else the
     * balanced one. Options: 1 shape thin/even/plump, 2 feels cold/hot/neither, 3 temper
     * hasty/calm/shy, 4 stool dry/loose/normal, 5 urine dark/clear and long/normal, 6 tongue coating
     * thick/thin/normal, 7 tired easily/energetic/so-so.
     */
    static String[] constitution(JSONObject answer) {
        String[][] leans = {
                {"yangxu", "阳虚质", "2:1", "4:2", "5:2"},
                {"yinxu", "阴虚质", "1:1", "2:2", "4:1", "5:1"},
                {"tanshi", "痰湿质", "1:3", "6:1"},
                {"qixu", "气虚质", "7:1", "6:2"},
                {"qiyu", "气郁质", "3:1", "3:3"}};
        String[] best = {"pinghe", "平和质"};
        int most = 1;
        for (String[] lean : leans) {
            int count = 0;
            for (int i = 2; i < lean.length; i++) {
                String[] option = lean[i].split(":");
                if (answer.optString(option[0]).equals(option[1])) {
                    count++;
                }
            }
            if (count > most) {
                most = count;
                best = lean;
            }
        }
        return new String[]{best[0], best[1]};
    }

    /** A friend's code filled in once (here, at a new user's sign-in or at a phone binding) gives both 100 coins. */
    static void fillInvite(StandInServer.Call call, JSONObject user, String code) throws Exception {
        JSONObject mine = invite(call, user);
        if (mine.optInt("hic") == 1) {
            throw new StandInServer.Refusal(RequestCode.STATUS_CODE_Operating_limit, "已填写过邀请码");
        }
        JSONObject friend = call.server.store.find("invite", "code", code);
        JSONObject inviter = friend == null ? null : call.server.store.find("user", "id", friend.getLong("user_id"));
        if (inviter == null || friend == mine) {
            throw new StandInServer.Refusal(400, "邀请码不存在");
        }
        friend.put("count", friend.getInt("count") + 1);
        mine.put("hic", 1);
        earn(call, user, 100, "填写好友邀请码");
        earn(call, inviter, 100, "邀请好友");
    }

    /** The friend's code that a new user's sign-in or a phone binding carries: one that earns nothing leaves it going on. */
    static void fillInviteGiven(StandInServer.Call call, JSONObject user) throws Exception {
        try {
            fillInvite(call, user, call.param("invite_code"));
        } catch (StandInServer.Refusal notPaid) {
            // no code, no friend's code, or one filled in before
        }
    }

    private static JSONObject invite(StandInServer.Call call, JSONObject user) throws Exception {
        JSONObject invite = call.server.store.find("invite", "user_id", user.getLong("id"));
        if (invite == null) {
            invite = call.server.store.add("invite", new JSONObject().put("user_id", user.getLong("id"))
                    .put("code", Long.toString(1000 + user.getLong("id"), 36).toUpperCase()).put("count", 0));
        }
        return invite;
    }

    private static JSONObject account(JSONObject user) throws Exception {
        return new JSONObject().put("user_id", user.getLong("id")).put("user_name", user.optString("user_name"))
                .put("portrait", user.optString("portrait")).put("register_time", user.optLong("register_time"))
                .put("coin", user.optInt("coin"));
    }

    private static JSONObject indicator(int id, String unit, String value, long time, String desc) throws Exception {
        return new JSONObject().put("indicator_id", id).put("unit", unit).put("value", value)
                .put("time", time).put("desc", desc);
    }

    /** The card of an indicator: the user's newest reading of it (a pressure as "high/low"), or none. */
    private static JSONObject newest(StandInServer server, long uid, String id, String unit) throws Exception {
        JSONObject reading = FamilyHealthEndpoints.latest(server, uid, id);
        return reading == null ? indicator(Integer.parseInt(id), unit, "--", 0, "暂无数据")
                : indicator(Integer.parseInt(id), unit, reading.getJSONObject("value").getString(id).replace(';', '/'),
                reading.optLong("date"), "");
    }

    private static JSONObject link(String title, String image, String url) throws Exception {
        JSONObject link = new JSONObject().put("image", image).put("url", url);
        return title == null ? link : link.put("title", title);
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    private static String required(StandInServer.Call call, String name) {
        String value = call.param(name);
        if (value == null || value.equals("")) {
            throw new StandInServer.Refusal(400, "缺少" + name);
        }
        return value;
    }
}
