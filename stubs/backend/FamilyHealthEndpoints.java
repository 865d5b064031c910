/*
 * Stand-in server endpoints (see StandInServer): family members, their health record
 * and the people who follow it, shares of a record, blood pressure, glucose and weight figures
 * with their levels and reports, weight targets, band bindings, the family club and the health
 * classroom. Everything is answered from what the app sent before:
 *   "relation"  {key "owner@member", user_id, relation_user, relation_name, phone, portrait,
 *               rights 0/1: whether the member lets the owner see the record} (HomeEndpoints' home
 *               data reads it too)
 *   "share"     {share_id, user_id, create_time, title, desc, content}
 *   "device_data" the readings that DeviceDataEndpoints' "/p/device/data/" keeps {user_id, date, value{id: value}}
 *   "step"      {user_id, dt yyyyMMdd, steps} (the step service's uploads, "task/step/data/")
 *   "weight_target", "bluetooth" {key "user@device", device_id, mac_addr}, "club_emoji"; and, filled only by whoever writes them,
 *   a device's data (the user's last record of each conduct or indicator the device took, and the
 *   last measurement of each family member on it) is answered from "device_data" and "device_bind";
 *   "doctor_report" (a doctor's reports {user_id, start_time, end_time, head_title, report,
 *   suggests, tasks}), "classroom_type", "classroom" and "hbp_lecture" (article types, articles and
 *   classroom videos, lecture videos), "advice" (what the operators advise on a level of blood
 *   pressure, glucose or BMI: {kind "pressure"/"glucose"/"bmi", level, suggest, and as the health
 *   scheme lists it suggest_name, suggest_color, suggest_icon, suggest_image, questionnaire; the my
 *   tab's BMI title alarm_title and share text alarm_share}; level -1 a week without pressures, a
 *   weight without a height; the record lists' kinds "oxygen", "bodyfat" and "rhr", levels 0 normal
 *   and 1 not; "period" 0 or 1 a period's figures without or with abnormal ones; "share" 0 the text
 *   a share of a record sends; "barrage" the club's words of an emoji, by its template id; "sign" 0
 *   or 1 a member's signs without or with her leave to see them, alarm_title and suggest; "plan" 0
 *   the week plan's call to answer the questionnaires still unanswered, ScenePlanEndpoints) and
 *   "scheme_head" (the health scheme's {head_title, head_url, report: its text without figures}).
 * Times are yyyyMMddHHmmss numbers, days yyyyMMdd.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FamilyHealthEndpoints {

    /** The device id of a reading entered by hand. */
    static final int HAND_ENTERED = 1000000;
    /** Glucose time slots (the app's labels 1000..1007). */
    static final String[] SLOTS = {"早餐前", "早餐后两小时", "午餐前", "午餐后两小时", "晚餐前", "晚餐后两小时", "睡前", "凌晨"};

    public static void register(StandInServer server) {
        registerFamily(server);
        registerRecord(server);
        registerReports(server);
        registerFigures(server);
        registerClub(server);
        registerDeviceData(server);
    }

    // ---- family members, attention and shares ----

    private static void registerFamily(StandInServer server) {
        server.on("GET", "/rest/3.0/user/family/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONArray family = new JSONArray().put(member(call.server, me, "我", 1));
            for (JSONObject relation : call.server.store.where("relation", "user_id", me.getLong("id"))) {
                family.put(member(call.server, user(call.server, relation.getLong("relation_user")),
                        relation.getString("relation_name"), relation.getInt("rights")));
            }
            return new JSONObject().put("family", family).put("gift", new JSONObject());
        });

        // adding a member by phone: a phone that has no account yet gets one, which is the
        // member's when the member signs in with that phone; a member without an account of their
        // own is the user's to edit (rights 1)
        server.on("POST", "/rest/3.0/user/family/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            String phone = required(call, "phone");
            String name = required(call, "cheng_hu");
            JSONObject member = call.server.store.find("user", "phone", phone);
            if (member == null) {
                member = SignInEndpoints.newUser(call, phone);
            }
            if (member.getLong("id") == me.getLong("id")) {
                throw new StandInServer.Refusal(400, "不能添加自己");
            }
            String key = me.getLong("id") + "@" + member.getLong("id");
            if (call.server.store.find("relation", "key", key) != null) {
                throw new StandInServer.Refusal(400, "已经添加过这位家人");
            }
            call.server.store.add("relation", new JSONObject().put("key", key).put("user_id", me.getLong("id"))
                    .put("relation_user", member.getLong("id")).put("relation_name", name)
                    .put("phone", Long.parseLong(phone)).put("portrait", member.optString("portrait")).put("rights", member.has("token") ? 0 : 1));
            return null;
        });

        // a member's profile; is_edit 0 when the member keeps it (has signed in), so it can't be edited
        server.on("GET", "/rest/3.0/user/family/*/", call -> {
            JSONObject relation = relation(call, Long.parseLong(call.arg(0)));
            JSONObject member = user(call.server, relation.getLong("relation_user"));
            return new JSONObject().put("cheng_hu", relation.getString("relation_name"))
                    .put("phone", relation.getLong("phone")).put("family_icon", member.optString("portrait"))
                    .put("is_edit", member.has("token") ? 0 : 1).put("sex", member.optInt("sex"))
                    .put("birthday", member.optInt("birthday")).put("height", member.optInt("height"))
                    .put("weight", member.optInt("weight"));
        });

        server.on("PUT", "/rest/3.0/user/family/", call -> {
            JSONObject relation = relation(call, Long.parseLong(required(call, "family_user_id")));
            relation.put("relation_name", required(call, "cheng_hu"));
            JSONObject member = user(call.server, relation.getLong("relation_user"));
            if (!member.has("token")) {
                member.put("sex", number(call.param("sex")));
                for (String key : new String[]{"birthday", "height", "weight"}) {
                    if (number(call.param(key)) > 0) {
                        member.put(key, number(call.param(key)));
                    }
                }
                if (call.param("family_icon") != null) {
                    member.put("portrait", call.param("family_icon"));
                    relation.put("portrait", call.param("family_icon"));
                }
            }
            return null;
        });

        server.on("DELETE", "/rest/3.0/user/relation/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            call.server.store.remove("relation", "key", me.getLong("id") + "@" + required(call, "related_user"));
            return null;
        });

        // who follows a record: -1 the user's own, else a member's; status as the rows show it:
        // 3 asks to see the user's record, 4 both follow each other, 0 may be followed back,
        // -1 is the user, 1 the user waits for leave, 2 the user follows with leave
        server.on("GET", "/rest/3.0/user/focus/rel/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long mine = me.getLong("id");
            long of = number(call.param("family_user_id"));
            JSONArray focus = new JSONArray();
            for (JSONObject relation : call.server.store.where("relation", "relation_user", of == -1 ? mine : of)) {
                JSONObject follower = user(call.server, relation.getLong("user_id"));
                JSONObject back = call.server.store.find("relation", "key", mine + "@" + follower.getLong("id"));
                int status;
                if (of == -1) {
                    status = relation.getInt("rights") == 0 ? 3 : back != null ? 4 : 0;
                } else if (follower.getLong("id") == mine) {
                    status = -1;
                } else {
                    status = back == null ? 0 : back.getInt("rights") == 1 ? 2 : 1;
                }
                focus.put(new JSONObject().put("cheng_hu", follower.optString("user_name", follower.optString("phone")))
                        .put("family_icon", follower.optString("portrait")).put("phone", follower.optLong("phone"))
                        .put("focus_user_id", follower.getLong("id")).put("sub_param", relation.getString("key"))
                        .put("status", status));
            }
            return new JSONObject().put("focus", focus);
        });

        // stop someone following the user's record
        server.on("DELETE", "/rest/3.0/user/focus/rel/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            call.server.store.remove("relation", "key", required(call, "family_user_id") + "@" + me.getLong("id"));
            return null;
        });

        // let a follower see the user's record
        server.on("PUT", "/rest/3.0/user/family/rights/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONObject relation = call.server.store.find("relation", "key", required(call, "sub_param"));
            if (relation == null || relation.getLong("relation_user") != me.getLong("id")) {
                throw new StandInServer.Refusal(400, "没有这条申请");
            }
            relation.put("rights", 1);
            return null;
        });

        // gifts come with services bought in the shop; none are on offer here
        server.on("GET", "/rest/3.0/user/family/server/gift/", call -> new JSONObject());

        server.on("GET", "/rest/3.0/user/relation/3400/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONArray members = new JSONArray();
            for (JSONObject relation : call.server.store.where("relation", "user_id", me.getLong("id"))) {
                members.put(new JSONObject().put("related_user", relation.getLong("relation_user"))
                        .put("cheng_hu", relation.getString("relation_name")));
            }
            return members;
        });

        server.on("POST", "/rest/3.0/user/relation/share/3400/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            String to = required(call, "shared_name");
            String phone = required(call, "phone");
            List<String> names = new ArrayList<String>();
            for (String member : required(call, "related_users").split(",")) {
                JSONObject relation = call.server.store.find("relation", "key", me.getLong("id") + "@" + member.trim());
                if (relation != null) {
                    names.add(relation.getString("relation_name"));
                }
            }
            String desc = "分享了" + String.join("、", names) + "的健康档案";
            call.server.store.add("share", new JSONObject().put("user_id", me.getLong("id"))
                    .put("create_time", now()).put("title", to + "（" + phone + "）").put("desc", desc)
                    .put("content", advice(call.server, "share", 0).optString("suggest")));
            return null;
        });

        server.on("GET", "/rest/3.0/user/relation/share/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            List<JSONObject> shares = call.server.store.where("share", "user_id", me.getLong("id"));
            JSONArray list = new JSONArray();
            for (int i = shares.size() - 1; i >= 0; i--) {
                list.put(new JSONObject(shares.get(i).toString()).put("share_id", shares.get(i).getLong("id")));
            }
            return list;
        });

        server.on("DELETE", "/rest/3.0/user/relation/share/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONObject share = call.server.store.find("share", "id", required(call, "share_id"));
            if (share != null && share.getLong("user_id") == me.getLong("id")) {
                call.server.store.remove("share", "id", share.getLong("id"));
            }
            return null;
        });
    }

    // ---- the health record ----

    private static void registerRecord(StandInServer server) {
        server.on("GET", "/user/family/mine/info/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            return new JSONObject().put("mine", member(call.server, me, "我", 1));
        });

        // a member's latest figures, when the member lets the user see them
        server.on("GET", "/rest/3.0/health/*/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long of = Long.parseLong(call.arg(0));
            JSONObject relation = call.server.store.find("relation", "key", me.getLong("id") + "@" + of);
            int rights = of == me.getLong("id") ? 1 : relation == null ? 0 : relation.getInt("rights");
            JSONArray conducts = new JSONArray();
            if (rights == 1) {
                JSONObject pressure = latest(call.server, of, "4012");
                JSONObject glucose = latest(call.server, of, "4016");
                JSONObject weight = latest(call.server, of, "4043");
                conducts.put(sign(-4012, "血压", pressure, "com.galrarix.app.bp.BPManageActivity",
                        pressure == null ? "--" : pressure.getJSONObject("value").getString("4012").replace(';', '/'), "mmHg"));
                conducts.put(sign(-4016, "血糖", glucose, "com.galrarix.app.bg.BloodGlucoseManageActivity##{\"user_id\":" + of + "}",
                        glucose == null ? "--" : glucose.getJSONObject("value").getString("4016"), "mmol/L"));
                conducts.put(sign(-4043, "体重", weight, "com.galrarix.app.weight.WeightMainActivity",
                        weight == null ? "--" : weight.getJSONObject("value").getString("4043"), "kg"));
            }
            return new JSONObject().put("rights", rights).put("conducts", conducts);
        });

        // the vital signs card, in the app's order: pressure, heart rate, BMI, glucose, oxygen, fat
        server.on("GET", "/rest/3.0/indicator/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long uid = me.getLong("id");
            JSONArray signs = new JSONArray();
            JSONObject pressure = latest(call.server, uid, "4012");
            signs.put(vital("血压", pressure, pressure == null ? "--" : pressure.getJSONObject("value").getString("4012").replace(';', '/'), "mmHg"));
            signs.put(vital("心率", latest(call.server, uid, "4013"), "4013", "bpm"));
            List<JSONObject> bmis = DeviceDataEndpoints.mine(call, "4014");
            signs.put(vital("BMI", bmis.isEmpty() ? null : bmis.get(0), bmis.isEmpty() ? "" : String.format(Locale.US, "%.1f", DeviceDataEndpoints.bmi(call, bmis.get(0))), ""));
            signs.put(vital("血糖", latest(call.server, uid, "4016"), "4016", "mmol/L"));
            signs.put(vital("血氧", latest(call.server, uid, "4011"), "4011", "%"));
            signs.put(vital("体脂", latest(call.server, uid, "4018"), "4018", "%"));
            return signs;
        });
    }

    // ---- the health scheme, the doctor's reports and a report period's data ----

    private static void registerReports(StandInServer server) {
        // type 2 the health scheme, worked out from the latest figures; type 1 a doctor's report:
        // status 0 there is one, 1 the profile must be completed first, 2 the first is due next_time
        server.on("GET", "/p/health/record/exclusive/", call -> {
            JSONObject owner = owner(call);
            String name = ownerName(call, owner);
            if ("2".equals(call.param("type"))) {
                return scheme(call.server, owner).put("owner", new JSONObject().put("type_name", name));
            }
            List<JSONObject> reports = call.server.store.where("doctor_report", "user_id", owner.getLong("id"));
            long id = number(call.param("record_id"));
            for (int i = reports.size() - 1; i >= 0; i--) {
                if (id <= 0 || reports.get(i).getLong("id") == id) {
                    return new JSONObject(reports.get(i).toString()).put("status", 0)
                            .put("owner", new JSONObject().put("type_name", name));
                }
            }
            boolean filled = member(call.server, owner, name, 1).getInt("info_flag") == 1;
            return new JSONObject().put("status", filled ? 2 : 1).put("next_time", shift(day(now()), 7) * 1000000L + "")
                    .put("owner", new JSONObject().put("type_name", name));
        });

        server.on("GET", "/p/health/record/list/", call -> {
            JSONObject owner = owner(call);
            JSONArray list = new JSONArray();
            List<JSONObject> reports = call.server.store.where("doctor_report", "user_id", owner.getLong("id"));
            for (int i = reports.size() - 1; i >= 0; i--) {
                JSONObject report = reports.get(i);
                list.put(new JSONObject().put("report_name", report.optString("head_title", "医生报告"))
                        .put("start_time", report.optLong("start_time")).put("end_time", report.optLong("end_time"))
                        .put("detail_url", "rctp://android##com.galrarix.app.healthy.DoctorReportActivity##{\"record_id\":"
                                + report.getLong("id") + ",\"user_id\":" + owner.getLong("id") + "}"));
            }
            return list;
        });

        // the figures measured in a period: one entry per kind
        server.on("GET", "/p/health/record/actions/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONArray kinds = new JSONArray();
            for (int i = 0; i < KINDS.length; i++) {
                if (!period(call, me.getLong("id"), KINDS[i][0]).isEmpty()) {
                    kinds.put(new JSONObject().put("conduct_id", -1).put("indicator_id", Integer.parseInt(KINDS[i][0]))
                            .put("conduct_name", KINDS[i][1]));
                }
            }
            return kinds;
        });

        server.on("GET", "/p/health/record/action/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            String indicator = String.valueOf(number(call.param("indicator_id")));
            List<JSONObject> readings = period(call, me.getLong("id"), indicator);
            JSONArray values = new JSONArray();
            int abnormal = 0;
            for (int i = readings.size() - 1; i >= 0; i--) {
                JSONObject reading = readings.get(i);
                JSONObject value = new JSONObject().put("indicator_time", reading.getLong("date"));
                int level = 0;
                if (indicator.equals("4012")) {
                    int[] pressure = pressure(reading);
                    int high = pressure[0] >= 140 || pressure[0] < 90 ? 1 : 0;
                    int low = pressure[1] >= 90 || pressure[1] < 60 ? 1 : 0;
                    level = Math.max(high, low);
                    value.put("indicator_value", String.valueOf(pressure[0])).put("subsidiary_value", String.valueOf(pressure[1]))
                            .put("exception_level", high).put("subsidiary_exception_level", low).put("indicator_unit", "mmHg");
                } else {
                    String figure = reading.getJSONObject("value").getString(indicator);
                    if (indicator.equals("4016")) {
                        int slot = reading.getJSONObject("value").optInt("timing_sequence_id", 1000);
                        level = Math.abs(glucoseLevel(slot, Double.parseDouble(figure)));
                        value.put("indicator_interval", SLOTS[slot - 1000]);
                    }
                    value.put("indicator_value", figure).put("exception_level", level).put("indicator_unit", indicator(indicator)[2]);
                }
                abnormal += level;
                values.put(value);
            }
            return new JSONObject().put("start_time", number(call.param("start_time"))).put("end_time", number(call.param("end_time")))
                    .put("report", advice(call.server, "period", abnormal > 0 ? 1 : 0).optString("suggest"))
                    .put("dataSources", readings.isEmpty() ? "--" : source(readings.get(0))).put("values", values);
        });
    }

    /** Kinds of figures that a report period shows, with their indicator ids. */
    static final String[][] KINDS = {{"4012", "血压"}, {"4013", "心率"}, {"4016", "血糖"}, {"4043", "体重"}};

    /** The health scheme: what the latest figures say, and what to do about them. */
    private static JSONObject scheme(StandInServer server, JSONObject owner) throws JSONException {
        List<String> lines = new ArrayList<String>();
        JSONArray suggests = new JSONArray();
        JSONObject pressureReading = latest(server, owner.getLong("id"), "4012");
        if (pressureReading != null) {
            int[] pressure = pressure(pressureReading);
            int level = pressureLevel(pressure[0], pressure[1]);
            JSONObject advice = advice(server, "pressure", level);
            lines.add(String.format(Locale.US, "最近一次血压%d/%dmmHg。%s", pressure[0], pressure[1], advice.optString("suggest")));
            if (advice.length() > 0) {
                suggests.put(advice);
            }
        }
        JSONObject glucoseReading = latest(server, owner.getLong("id"), "4016");
        if (glucoseReading != null) {
            int slot = glucoseReading.getJSONObject("value").optInt("timing_sequence_id", 1000);
            double glucose = Double.parseDouble(glucoseReading.getJSONObject("value").getString("4016"));
            JSONObject advice = advice(server, "glucose", glucoseLevel(slot, glucose));
            lines.add(String.format(Locale.US, "最近一次血糖%.1fmmol/L（%s）。%s", glucose, SLOTS[slot - 1000], advice.optString("suggest")));
            if (advice.length() > 0) {
                suggests.put(advice);
            }
        }
        JSONObject weightReading = latest(server, owner.getLong("id"), "4043");
        double bmi = bmi(server, owner);
        if (bmi > 0) {
            lines.add(String.format(Locale.US, "BMI %.1f，%s。", bmi, bmiClass(bmi)));
            JSONObject advice = advice(server, "bmi", bmiLevel(bmi));
            if (advice.length() > 0) {
                suggests.put(advice);
            }
        }
        List<JSONObject> heads = server.store.all("scheme_head");
        JSONObject head = heads.isEmpty() ? new JSONObject() : heads.get(0);
        String report = lines.isEmpty() ? head.optString("report") : String.join("", lines);
        return new JSONObject().put("status", 0).put("report", report).put("suggests", suggests).put("tasks", new JSONArray())
                .put("head_title", head.optString("head_title")).put("head_url", head.optString("head_url"));
    }

    /** Whose record is asked for: user_id, a member the user may see, else the user. */
    private static JSONObject owner(StandInServer.Call call) throws JSONException {
        JSONObject me = SignInEndpoints.signedIn(call);
        long of = number(call.param("user_id"));
        if (of <= 0 || of == me.getLong("id")) {
            return me;
        }
        JSONObject relation = call.server.store.find("relation", "key", me.getLong("id") + "@" + of);
        if (relation == null || relation.getInt("rights") != 1) {
            throw new StandInServer.Refusal(400, "对方还未授权");
        }
        return user(call.server, of);
    }

    private static String ownerName(StandInServer.Call call, JSONObject owner) throws JSONException {
        JSONObject relation = call.server.store.find("relation", "key", SignInEndpoints.signedIn(call).getLong("id") + "@" + owner.getLong("id"));
        return relation == null ? "我" : relation.getString("relation_name");
    }

    /** The user's readings of an indicator between start_time and end_time, newest first. */
    private static List<JSONObject> period(StandInServer.Call call, long userId, String indicator) {
        long from = number(call.param("start_time"));
        long to = number(call.param("end_time"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject reading : readings(call.server, userId, indicator)) {
            long date = reading.optLong("date");
            if ((from <= 0 || date >= from) && (to <= 0 || date <= to)) {
                found.add(reading);
            }
        }
        return found;
    }

    // ---- blood pressure, glucose and weight ----

    private static void registerFigures(StandInServer server) {
        server.on("GET", "/p/health/indicator/bloodpressure/single/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONObject reading = latest(call.server, me.getLong("id"), "4012");
            if (reading == null) {
                // no reading yet: the same fields, with no date and no figures
                return new JSONObject().put("assessment", "")
                        .put("conduct", new JSONObject().put("date", 0).put("source_name", ""))
                        .put("data", new JSONObject().put("systolic", figure("--")).put("diastolic", figure("--"))
                                .put("pulse", figure("--")).put("differential", figure("--")));
            }
            int[] pressure = pressure(reading);
            int level = pressureLevel(pressure[0], pressure[1]);
            JSONObject value = reading.getJSONObject("value");
            return new JSONObject().put("assessment", advice(call.server, "pressure", level).optString("suggest"))
                    .put("conduct", new JSONObject().put("date", reading.getLong("date")).put("source_name", source(reading)))
                    .put("data", new JSONObject().put("group_exception_id", PRESSURE_GROUP[level])
                            .put("systolic", figure(pressure[0]))
                            .put("diastolic", figure(pressure[1]))
                            .put("pulse", figure(value.optString("4013", "0")))
                            .put("differential", figure(pressure[0] - pressure[1])));
        });

        // weekly monitoring reports: the first starts on the day of the first reading, and a week
        // gives a report once it is over
        server.on("GET", "/p/health/report/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            List<JSONObject> readings = readings(call.server, me.getLong("id"), "4012");
            int weeks = readings.isEmpty() ? 0 : weeksOver(readings.get(readings.size() - 1).getLong("date"));
            int id = (int) number(call.param("report_id"));
            if (id == -1) {
                id = weeks;
            }
            if (id < 1 || id > weeks) {
                long first = readings.isEmpty() ? now() : readings.get(readings.size() - 1).getLong("date");
                return new JSONObject().put("next_date", shift(day(first), 7L * Math.max(weeks + 1, 1)) * 1000000L);
            }
            return report(call.server, readings, id);
        });

        server.on("GET", "/p/health/report/list/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            List<JSONObject> readings = readings(call.server, me.getLong("id"), "4012");
            int weeks = readings.isEmpty() ? 0 : weeksOver(readings.get(readings.size() - 1).getLong("date"));
            long first = readings.isEmpty() ? 0 : day(readings.get(readings.size() - 1).getLong("date"));
            int pn = (int) number(call.param("pn"));
            JSONArray list = new JSONArray();
            for (int id = weeks - pn * 20; id >= 1 && id > weeks - pn * 20 - 20; id--) {
                list.put(new JSONObject().put("report_id", id).put("start_date", shift(first, 7L * (id - 1)) * 1000000L)
                        .put("end_date", shift(first, 7L * id - 1) * 1000000L + 235959));
            }
            return list;
        });

        server.on("GET", "/p/health/indicator/bloodsugar/list/", call -> {
            JSONObject me = owner(call);
            long from = number(call.param("date_time"));
            boolean forward = "1".equals(call.param("pointer"));
            int size = (int) Math.max(1, number(call.param("ps")));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject reading : readings(call.server, me.getLong("id"), "4016")) {
                long date = reading.getLong("date");
                if (from <= 0 || (forward ? date > from : date < from)) {
                    found.add(reading);
                }
            }
            JSONArray values = new JSONArray();
            for (JSONObject reading : found.subList(0, Math.min(size, found.size()))) {
                JSONObject value = reading.getJSONObject("value");
                int slot = value.optInt("timing_sequence_id", 1000);
                double glucose = Double.parseDouble(value.getString("4016"));
                int level = glucoseLevel(slot, glucose);
                values.put(new JSONObject().put("assessment", advice(call.server, "glucose", level).optString("suggest"))
                        .put("conduct", new JSONObject().put("date", reading.getLong("date"))
                                .put("source_id", reading.optInt("device_id")).put("source_name", source(reading)))
                        .put("data", new JSONObject()
                                .put("blood_suagar", new JSONObject().put("indicator_id", 4016).put("indicator_name", "血糖")
                                        .put("indicator_value", value.getString("4016")).put("indicator_unit", "mmol/L")
                                        .put("exception_name", level == 0 ? "正常" : level > 0 ? "偏高" : "偏低")
                                        .put("exception_level", level))
                                .put("dim", new JSONObject().put("timing_sequence", new JSONObject()
                                        .put("dim_id", slot).put("dim_name", SLOTS[slot - 1000])))));
            }
            JSONObject line = new JSONObject().put("default", line(3.9, 6.1, 7.8, 11.1));
            for (int slot = 1000; slot < 1008; slot++) {
                double[] range = glucoseRange(slot);
                line.put("blood_sugar_" + slot, line(range[0], range[1]));
            }
            return new JSONObject().put("line", line).put("values", values)
                    .put("start_time", found.isEmpty() ? 0 : found.get(Math.min(size, found.size()) - 1).getLong("date"))
                    .put("end_time", found.isEmpty() ? 0 : found.get(0).getLong("date"));
        });

        server.on("POST", "/p/health/target/weight/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            call.server.store.remove("weight_target", "user_id", me.getLong("id"));
            call.server.store.add("weight_target", new JSONObject().put("user_id", me.getLong("id"))
                    .put("date", number(call.param("target_complete_date")))
                    .put("weight", required(call, "target_value")));
            if (number(call.param("height")) > 0) {
                me.put("height", number(call.param("height")));
            }
            return null;
        });

        // weight against its target: status 3 no reading yet, 1 still to lose or gain (value kg),
        // 2 at the target or with none set
        server.on("GET", "/p/health/get/target/weight/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONObject reading = latest(call.server, me.getLong("id"), "4043");
            JSONObject target = call.server.store.find("weight_target", "user_id", me.getLong("id"));
            if (reading == null) {
                return new JSONObject().put("conclusion", new JSONObject().put("status", 3)
                        .put("exception", new JSONObject())).put("today", new JSONObject()).put("target", new JSONObject());
            }
            double weight = Double.parseDouble(reading.getJSONObject("value").getString("4043"));
            double bmi = bmi(weight, height(call.server, me));
            JSONObject exception = new JSONObject().put("target", target == null ? "" : target.getString("weight"));
            int status = 2;
            if (target != null) {
                double gap = weight - Double.parseDouble(target.getString("weight"));
                if (Math.abs(gap) >= 0.1) {
                    status = 1;
                    exception.put("top", gap > 0 ? "距目标还需减重(kg)" : "距目标还需增重(kg)")
                            .put("value", String.format(Locale.US, "%.1f", Math.abs(gap)));
                }
            }
            return new JSONObject().put("conclusion", new JSONObject().put("status", status).put("exception", exception))
                    .put("today", new JSONObject().put("date", reading.getLong("date"))
                            .put("weight", reading.getJSONObject("value").getString("4043"))
                            .put("desc", bmi > 0 ? String.format(Locale.US, "BMI %.1f %s", bmi, bmiClass(bmi)) : "")
                            .put("source_name", source(reading)))
                    .put("target", target == null ? new JSONObject() : new JSONObject().put("date", target.getLong("date"))
                            .put("weight", target.getString("weight")).put("desc", "目标体重(kg)"))
                    .put("suggest", advice(call.server, "bmi", bmi <= 0 ? -1 : bmiLevel(bmi)).optString("suggest"));
        });

        server.on("POST", "/rest/3.0/device/bind/bluetooth/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            String key = me.getLong("id") + "@" + required(call, "device_id");
            JSONObject bound = call.server.store.find("bluetooth", "key", key);
            if (bound != null && !"1".equals(call.param("relogin"))) {
                throw new StandInServer.Refusal(400, "该设备已绑定");
            }
            call.server.store.remove("bluetooth", "key", key);
            call.server.store.add("bluetooth", new JSONObject().put("key", key).put("user_id", me.getLong("id"))
                    .put("device_id", call.param("device_id")).put("mac_addr", required(call, "mac_addr")));
            return null;
        });

        // the MAC of the band or earphone that the user bound, "" for none
        server.on("GET", "/rest/3.0/device/get/bluetooth/mac/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONObject bound = call.server.store.find("bluetooth", "key", me.getLong("id") + "@" + required(call, "device_id"));
            return new JSONObject().put("mac", bound == null ? "" : bound.getString("mac_addr"));
        });

        // published content: the health classroom's articles and the lecture videos
        // the classroom's article types (table "classroom_type" {type_id, type_name}, as the editors
        // publish them) and the articles of a type
        server.on("GET", "/rest/3.0/dongya/health/info/type/", call -> new JSONArray(call.server.store.all("classroom_type")));
        server.on("GET", "/rest/3.0/dongya/health/info/new/", call -> page(call.server.store.where("classroom", "type_id",
                required(call, "type_id")), call.param("pn")));
        server.on("GET", "/p/server/sti/cathedra/", call -> page(call.server.store.all("hbp_lecture"), call.param("pn")));
        // a classroom video (a "classroom" record with info_id, video_url, video_time in seconds),
        // as the video screen plays it
        server.on("GET", "/rest/3.0/dongya/health/info/video/", call -> {
            JSONObject video = call.server.store.find("classroom", "info_id", required(call, "info_id"));
            if (video == null || !video.has("video_url")) {
                throw new StandInServer.Refusal(404, "视频不存在");
            }
            return new JSONObject().put("title", video.optString("title")).put("image", video.optString("thumbnail"))
                    .put("video_url", video.getString("video_url")).put("video_time", video.optInt("video_time"));
        });
        // replies of the blood pressure consult that the user has not read
        server.on("GET", "/p/server/sti/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            int unread = 0;
            for (JSONObject reply : call.server.store.where("consult_reply", "user_id", me.getLong("id"))) {
                unread += reply.optInt("new");
            }
            return new JSONObject().put("new", unread);
        });
    }

    // ---- the family club: the user and the family, ranked by each day's steps ----

    private static void registerClub(StandInServer server) {
        // the step service's uploads [{dt, steps}]: a day's count replaces the one sent before
        server.on("POST", "/rest/3.0/task/step/data/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONArray days = new JSONArray(required(call, "steps"));
            for (int i = 0; i < days.length(); i++) {
                long dt = days.getJSONObject(i).getLong("dt");
                String key = me.getLong("id") + "@" + dt;
                call.server.store.remove("step", "key", key);
                call.server.store.add("step", new JSONObject().put("key", key).put("user_id", me.getLong("id"))
                        .put("dt", dt).put("steps", days.getJSONObject(i).getInt("steps")));
            }
            return null;
        });

        server.on("GET", "/rest/3.0/activity/family/club/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            List<Long> days = new ArrayList<Long>();
            List<JSONObject> club = club(call.server, me);
            for (JSONObject member : club) {
                for (JSONObject step : call.server.store.where("step", "user_id", member.getLong("id"))) {
                    if (!days.contains(step.getLong("dt"))) {
                        days.add(step.getLong("dt"));
                    }
                }
            }
            days.sort((a, b) -> Long.compare(b, a));
            long today = day(now());
            JSONArray list = new JSONArray();
            for (long day : days) {
                List<JSONObject> ranking = ranking(call.server, club, day);
                JSONObject first = ranking.get(0);
                list.put(new JSONObject().put("date_time", day).put("state", day == today ? 1 : 0)
                        .put("date", String.format(Locale.US, "%d-%02d-%02d", day / 10000, day / 100 % 100, day % 100))
                        .put("time", day * 1000000L + 235959)
                        .put("c_portrait", first.optString("portrait")).put("c_data", first.getInt("step"))
                        .put("portrait", me.optString("portrait")).put("data", steps(call.server, me.getLong("id"), day)));
            }
            return list;
        });

        server.on("GET", "/rest/3.0/activity/family/club/details/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long day = number(call.param("end_time"));
            JSONArray ranking = new JSONArray();
            for (JSONObject row : ranking(call.server, club(call.server, me), day)) {
                ranking.put(row);
            }
            JSONArray comments = new JSONArray();
            List<JSONObject> emojis = call.server.store.where("club_emoji", "dt", day);
            for (int i = emojis.size() - 1; i >= 0; i--) {
                comments.put(emojis.get(i));
            }
            return new JSONObject().put("ranking", ranking).put("comments", comments);
        });

        server.on("POST", "/rest/3.0/activity/family/club/barrage/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            JSONObject to = user(call.server, Long.parseLong(required(call, "family_user_id")));
            int template = (int) number(call.param("template_id"));
            String what = advice(call.server, "barrage", template).optString("suggest");
            return call.server.store.add("club_emoji", new JSONObject().put("dt", number(call.param("data_time")))
                    .put("img", me.optString("portrait")).put("time", now()).put("template_id", template)
                    .put("info", name(me) + "给" + name(to) + what));
        });
    }

    // ---- the data of one device ----

    /** The conducts a device counts, with the indicators each shows, in order. */
    static final String[][] CONDUCTS = {{"2000", "计步", "4000", "4026", "4027"}, {"2001", "跑步", "4024", "4026", "4027"},
            {"2002", "睡眠", "4029"}, {"2003", "骑行", "4024", "4026", "4027"}};
    /** The indicators a device measures: id, name, unit. */
    static final String[][] INDICATORS = {{"4000", "步数", "步"}, {"4026", "距离", "公里"}, {"4027", "消耗", "千卡"},
            {"4024", "时长", "分钟"}, {"4029", "睡眠", ""}, {"4011", "血氧", "%"}, {"4012", "血压", "mmHg"},
            {"4013", "心率", "次/分"}, {"4016", "血糖", "mmol/L"}, {"4042", "身高", "cm"}, {"4043", "体重", "kg"},
            {"4018", "体脂", "%"}, {"4014", "BMI", ""}};

    private static void registerDeviceData(StandInServer server) {
        // the user's last record of each conduct (conduct_id > 0) and of each indicator measured
        // alone (conduct_id -1) that the device took, newest first
        server.on("GET", "/p/device/user/data/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long deviceId = Long.parseLong(required(call, "device_id"));
            String deviceName = deviceName(call.server, me, deviceId);
            JSONArray list = new JSONArray();
            for (Map.Entry<String[], JSONObject> newest : newestKinds(deviceRecords(call.server, me.getLong("id"), deviceId, null)).entrySet()) {
                String[] kind = newest.getKey();
                JSONObject record = newest.getValue();
                JSONObject value = record.optJSONObject("value");
                JSONArray figures = new JSONArray();
                for (String id : Arrays.copyOfRange(kind, 2, kind.length)) {
                    if (value != null && value.has(id)) {
                        figures.put(new JSONObject().put("indicator_value", value.optString(id).replace(';', '/'))
                                .put("indicator_unit", indicator(id)[2]));
                    }
                }
                int conductId = Integer.parseInt(kind[0]);
                list.put(new JSONObject().put("device_name", deviceName).put("conduct_id", conductId)
                        .put("conduct_name", kind[1]).put("conduct_image", "").put("conduct_time", record.optLong("date"))
                        .put("history_url", historyUrl(deviceId, conductId, Integer.parseInt(kind[2]))).put("indicators", figures));
            }
            return list;
        });

        // the last measurement on the device of the user and of each family member, with the
        // member's rights to it; device_no picks one device of the model where the records carry it
        server.on("GET", "/p/device/data/multi/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long deviceId = Long.parseLong(required(call, "device_id"));
            JSONArray users = new JSONArray().put(measurer(call, me, deviceId, "我", 1, true));
            for (JSONObject relation : call.server.store.where("relation", "user_id", me.getLong("id"))) {
                users.put(measurer(call, user(call.server, relation.getLong("relation_user")), deviceId,
                        relation.getString("relation_name"), relation.getInt("rights"), false));
            }
            return new JSONObject().put("device_name", deviceName(call.server, me, deviceId)).put("users", users);
        });
    }

    private static JSONObject measurer(StandInServer.Call call, JSONObject user, long deviceId, String name, int rights,
                                       boolean self) throws JSONException {
        List<JSONObject> records = deviceRecords(call.server, user.getLong("id"), deviceId, call.param("device_no"));
        JSONObject measurer = new JSONObject().put("rights", rights).put("icon", user.optString("portrait"))
                .put("type_name", name).put("value", "--").put("unit", "").put("test_time", -1).put("url", "");
        JSONObject value = records.isEmpty() ? null : records.get(0).optJSONObject("value");
        for (String[] indicator : INDICATORS) {
            if (value != null && value.has(indicator[0])) {
                measurer.put("value", value.optString(indicator[0]).replace(';', '/')).put("unit", indicator[2])
                        .put("test_time", records.get(0).optLong("date"))
                        .put("url", self ? historyUrl(deviceId, records.get(0).optInt("conduct_id", -1), Integer.parseInt(indicator[0])) : "");
                break;
            }
        }
        return measurer;
    }

    /** The user's records taken by the device, newest first. */
    static List<JSONObject> deviceRecords(StandInServer server, long userId, long deviceId, String deviceNo) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : server.store.where("device_data", "user_id", userId)) {
            if (record.optLong("device_id") == deviceId && (deviceNo == null || deviceNo.equals("")
                    || !record.has("device_no") || deviceNo.equals(record.optString("device_no")))) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return found;
    }

    /**
     * The newest record (of records, newest first) of each kind: a conduct, as its row of CONDUCTS,
     * or an indicator measured alone, as {"-1", name, id}; a kind's figures are its ids from [2].
     */
    static Map<String[], JSONObject> newestKinds(List<JSONObject> records) {
        Map<String[], JSONObject> newest = new LinkedHashMap<String[], JSONObject>();
        List<String> seen = new ArrayList<String>();
        for (JSONObject record : records) {
            JSONObject value = record.optJSONObject("value");
            String[] conduct = conduct(record.optInt("conduct_id"));
            List<String[]> kinds = new ArrayList<String[]>();
            if (conduct != null) {
                kinds.add(conduct);
            } else {
                for (String[] indicator : INDICATORS) {
                    if (value != null && value.has(indicator[0])) {
                        kinds.add(new String[]{"-1", indicator[1], indicator[0]});
                    }
                }
            }
            for (String[] kind : kinds) {
                if (!seen.contains(kind[0] + ":" + kind[2])) {
                    seen.add(kind[0] + ":" + kind[2]);
                    newest.put(kind, record);
                }
            }
        }
        return newest;
    }

    static String deviceName(StandInServer server, JSONObject me, long deviceId) throws JSONException {
        for (JSONObject bound : server.store.where("device_bind", "user_id", me.getLong("id"))) {
            if (bound.optLong("device_id") == deviceId && !bound.optString("device_name").equals("")) {
                return bound.getString("device_name");
            }
        }
        JSONObject device = server.store.find("device", "device_id", deviceId);
        return device == null ? "" : device.optString("device_name");
    }

    static String[] conduct(int conductId) {
        for (String[] conduct : CONDUCTS) {
            if (conduct[0].equals(String.valueOf(conductId))) {
                return conduct;
            }
        }
        return null;
    }

    static String[] indicator(String id) {
        for (String[] indicator : INDICATORS) {
            if (indicator[0].equals(id)) {
                return indicator;
            }
        }
        return new String[]{id, "", ""};
    }

    /** The jump URL of the history of one conduct or indicator of the device. */
    static String historyUrl(long deviceId, int conductId, int indicatorId) throws JSONException {
        return "rctp://android##com.galrarix.app.homepage.SingleConductHistoryActivity##" + new JSONObject()
                .put("device_id", deviceId).put("conduct_id", conductId).put("indicator_id", indicatorId);
    }

    // ---- rules ----

    static final int[] PRESSURE_GROUP = {401201, 401204, 401205, 401206, 401207, 401208};

    /** The operators' advice on a level of a kind (table "advice"), an empty record without it. */
    static JSONObject advice(StandInServer server, String kind, int level) {
        for (JSONObject advice : server.store.where("advice", "kind", kind)) {
            if (advice.optInt("level") == level) {
                return advice;
            }
        }
        return new JSONObject();
    }

    /**
     * 0 low (below 90/60), 1 normal (below 120/80), 2 high normal (below 140/90), 3..5 high blood
     * pressure of grade 1 (below 160/100), 2 (below 180/110) and 3; the higher of the two pressures
     * decides.
     */
    static int pressureLevel(int systolic, int diastolic) {
        int high = Math.max(grade(systolic, 120, 140, 160, 180), grade(diastolic, 80, 90, 100, 110));
        if (high == 1 && (systolic < 90 || diastolic < 60)) {
            return 0;
        }
        return high;
    }

    private static int grade(int value, int... limits) {
        int level = 1;
        for (int limit : limits) {
            if (value >= limit) {
                level++;
            }
        }
        return level;
    }

    /** The normal glucose range (mmol/L) of a time slot: fasting and before meals, or after. */
    static double[] glucoseRange(int slot) {
        return slot == 1001 || slot == 1003 || slot == 1005 ? new double[]{4.4, 7.8}
                : slot == 1006 ? new double[]{4.4, 7.8} : new double[]{3.9, 6.1};
    }

    /** -1 below the slot's range, 0 within it, 1 above it. */
    static int glucoseLevel(int slot, double value) {
        double[] range = glucoseRange(slot);
        return value < range[0] ? -1 : value > range[1] ? 1 : 0;
    }

    static double bmi(double weight, double height) {
        return height <= 0 || weight <= 0 ? 0 : Math.round(weight / (height / 100 * height / 100) * 10) / 10.0;
    }

    /** The user's BMI from the newest weight and the height, 0 without them. */
    static double bmi(StandInServer server, JSONObject user) throws JSONException {
        JSONObject weight = latest(server, user.getLong("id"), "4043");
        return weight == null ? 0 : bmi(number(weight.getJSONObject("value").optString("4043")), height(server, user));
    }

    /** 0 thin (below 18.5), 1 normal (below 24), 2 overweight (below 28), 3 obese. */
    static int bmiLevel(double bmi) {
        return bmi < 18.5 ? 0 : bmi < 24 ? 1 : bmi < 28 ? 2 : 3;
    }

    static String bmiClass(double bmi) {
        return new String[]{"偏瘦", "正常", "超重", "肥胖"}[bmiLevel(bmi)];
    }

    /** Age from a birthday (yyyyMMdd) as the app counts it (DYJavaUtil.getAgeByBirthday): years
     * between the two years, 1 in the year of birth. */
    static int age(long birthday, long today) {
        int years = (int) (today / 10000 - birthday / 10000);
        return years == 0 ? 1 : years;
    }

    // ---- helpers ----

    private static JSONObject member(StandInServer server, JSONObject user, String name, int rights) throws JSONException {
        JSONObject weightReading = latest(server, user.getLong("id"), "4043");
        double weight = weightReading != null ? number(weightReading.getJSONObject("value").optString("4043")) : user.optDouble("weight", 0);
        double height = height(server, user);
        double bmi = bmi(weight, height);
        long birthday = user.optLong("birthday");
        boolean filled = height > 0 && weight > 0 && birthday > 0 && user.optInt("sex", -1) != -1;
        return new JSONObject().put("relation_user", user.getLong("id")).put("relation_name", name)
                .put("phone", user.optLong("phone")).put("rights", rights).put("family_icon", user.optString("portrait"))
                .put("age", birthday > 0 ? age(birthday, day(now())) + "岁" : "")
                .put("height", height > 0 ? (int) height + "cm" : "").put("weight", weight > 0 ? trim(weight) + "kg" : "")
                .put("bmi", bmi > 0 ? "BMI " + bmi : "").put("result", bmi > 0 ? bmiClass(bmi) : "")
                .put("doctor", server.store.where("service", "user_id", user.getLong("id")).isEmpty() ? 0 : 1)
                .put("info_flag", filled ? 1 : 0).put("gift", new JSONObject());
    }

    static double height(StandInServer server, JSONObject user) throws JSONException {
        for (JSONObject reading : readings(server, user.getLong("id"), "4042")) {
            double height = number(reading.getJSONObject("value").optString("4042"));
            if (height > 0) {
                return height;
            }
        }
        return user.optDouble("height", 0);
    }

    private static JSONObject sign(int id, String name, JSONObject reading, String screen, String value, String unit) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("time", reading == null ? -1 : reading.getLong("date"))
                .put("url", "rctp://android##" + screen)
                .put("indicators", new JSONArray().put(new JSONObject().put("name", name).put("value", value).put("unit", unit)));
    }

    private static JSONObject vital(String name, JSONObject reading, String valueOrKey, String unit) throws JSONException {
        String value = reading == null ? "--" : reading.getJSONObject("value").optString(valueOrKey, valueOrKey);
        return new JSONObject().put("name", name).put("value", value).put("unit", unit)
                .put("time", reading == null ? -1 : reading.getLong("date"));
    }

    private static JSONObject figure(Object value) throws JSONException {
        return new JSONObject().put("indicator_value", String.valueOf(value));
    }

    private static JSONObject report(StandInServer server, List<JSONObject> readings, int id) throws JSONException {
        long first = day(readings.get(readings.size() - 1).getLong("date"));
        long start = shift(first, 7L * (id - 1));
        long end = shift(first, 7L * id - 1);
        int[] counts = new int[PRESSURE_GROUP.length];
        JSONArray datas = new JSONArray();
        for (int i = readings.size() - 1; i >= 0; i--) {
            long day = day(readings.get(i).getLong("date"));
            if (day >= start && day <= end) {
                int[] pressure = pressure(readings.get(i));
                counts[pressureLevel(pressure[0], pressure[1])]++;
                datas.put(new JSONObject().put("data_time", readings.get(i).getLong("date"))
                        .put("systolic", pressure[0]).put("diastolic", pressure[1]));
            }
        }
        String[] names = {"偏低", "正常", "正常高值", "轻度", "中度", "重度"};
        String[] colors = {"#5b9bd5", "#3cb371", "#e6b422", "#f39c38", "#e8603c", "#c0392b"};
        JSONArray reportCount = new JSONArray();
        // the advice is the highest level above normal that was measured, else low, else normal
        int worst = counts[0] > 0 ? 0 : 1;
        for (int level = 0; level < names.length; level++) {
            reportCount.put(new JSONObject().put("name", names[level]).put("count", counts[level]).put("color", colors[level]));
            if (counts[level] > 0 && level > 1) {
                worst = level;
            }
        }
        return new JSONObject().put("report_id", id).put("start_date", start * 1000000L).put("end_date", end * 1000000L + 235959)
                .put("total", datas.length()).put("report_count", reportCount).put("datas", datas)
                .put("suggest", advice(server, "pressure", datas.length() == 0 ? -1 : worst).optString("suggest"));
    }

    /** The members of the user's club: the user, the user's family and whoever has the user as family. */
    private static List<JSONObject> club(StandInServer server, JSONObject me) throws JSONException {
        List<JSONObject> club = new ArrayList<JSONObject>();
        club.add(me);
        List<JSONObject> relations = new ArrayList<JSONObject>(server.store.where("relation", "user_id", me.getLong("id")));
        relations.addAll(server.store.where("relation", "relation_user", me.getLong("id")));
        for (JSONObject relation : relations) {
            long other = relation.getLong("user_id") == me.getLong("id") ? relation.getLong("relation_user") : relation.getLong("user_id");
            boolean known = false;
            for (JSONObject member : club) {
                known |= member.getLong("id") == other;
            }
            if (!known) {
                club.add(user(server, other));
            }
        }
        return club;
    }

    private static List<JSONObject> ranking(StandInServer server, List<JSONObject> club, long day) throws JSONException {
        List<JSONObject> ranking = new ArrayList<JSONObject>();
        for (JSONObject member : club) {
            ranking.add(new JSONObject().put("user_id", member.getLong("id")).put("portrait", member.optString("portrait"))
                    .put("cheng_hu", name(member)).put("date_time", day).put("step", steps(server, member.getLong("id"), day)));
        }
        ranking.sort((a, b) -> Integer.compare(b.optInt("step"), a.optInt("step")));
        for (int i = 0; i < ranking.size(); i++) {
            ranking.get(i).put("rank", i + 1);
        }
        return ranking;
    }

    private static int steps(StandInServer server, long userId, long day) {
        int steps = 0;
        for (JSONObject step : server.store.where("step", "user_id", userId)) {
            if (step.optLong("dt") == day) {
                steps = Math.max(steps, step.optInt("steps"));
            }
        }
        return steps;
    }

    static JSONArray page(List<JSONObject> records, String pn) {
        JSONArray page = new JSONArray();
        int from = (int) number(pn) * 20;
        for (int i = from; i < records.size() && i < from + 20; i++) {
            page.put(records.get(i));
        }
        return page;
    }

    /** The user's readings that hold the given indicator, newest first. */
    static List<JSONObject> readings(StandInServer server, long userId, String indicator) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : server.store.where("device_data", "user_id", userId)) {
            JSONObject value = record.optJSONObject("value");
            if (value != null && value.has(indicator) && !value.optString(indicator).equals("-1")) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return found;
    }

    static JSONObject latest(StandInServer server, long userId, String indicator) {
        List<JSONObject> found = readings(server, userId, indicator);
        return found.isEmpty() ? null : found.get(0);
    }

    static int[] pressure(JSONObject reading) throws JSONException {
        String[] values = reading.getJSONObject("value").getString("4012").split(";");
        return new int[]{Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim())};
    }

    private static String source(JSONObject reading) {
        return reading.optInt("device_id") == HAND_ENTERED ? "手动录入" : "设备测量";
    }

    private static JSONArray line(double... values) throws JSONException {
        JSONArray line = new JSONArray();
        for (double value : values) {
            line.put(new JSONObject().put("value", String.valueOf(value)));
        }
        return line;
    }

    private static JSONObject relation(StandInServer.Call call, long member) {
        JSONObject me = SignInEndpoints.signedIn(call);
        JSONObject relation;
        try {
            relation = call.server.store.find("relation", "key", me.getLong("id") + "@" + member);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (relation == null) {
            throw new StandInServer.Refusal(400, "没有这位家人");
        }
        return relation;
    }

    private static JSONObject user(StandInServer server, long id) {
        JSONObject user = server.store.find("user", "id", id);
        if (user == null) {
            throw new StandInServer.Refusal(400, "没有这个用户");
        }
        return user;
    }

    private static String name(JSONObject user) {
        String name = user.optString("user_name");
        return name.equals("") ? user.optString("phone") : name;
    }

    private static String required(StandInServer.Call call, String name) {
        String value = call.param(name);
        if (value == null || value.equals("")) {
            throw new StandInServer.Refusal(400, "缺少" + name);
        }
        return value;
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String trim(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static long now() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
    }

    private static long day(long time) {
        return time / 1000000L;
    }

    /** The day (yyyyMMdd) that many days after the given one. */
    private static long shift(long day, long days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(String.valueOf(day)));
            calendar.add(Calendar.DAY_OF_MONTH, (int) days);
            return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whole weeks from the first reading's day that are over by today. */
    private static int weeksOver(long firstReading) {
        long today = day(now());
        int weeks = 0;
        while (shift(day(firstReading), 7L * (weeks + 1) - 1) < today) {
            weeks++;
        }
        return weeks;
    }
}
