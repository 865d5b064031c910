/*
 * Stand-in server endpoints (see StandInServer): the heart-rate ranges of a scene, the
 * behaviour library (runs, rides and nights the app uploaded through DeviceDataEndpoints' "/p/device/data/",
 * table "device_data"), the week target plans and the health questionnaires. Answered from what
 * the app sent before: the resting heart rates of DeviceDataEndpoints' table "rhr", the user's "birthday"
 * (yyyyMMdd) in "user", the targets chosen ("target_choice") and the answers given
 * ("questionnaire_answer"). The catalogues only the server's operators write start empty and are
 * filled by whoever runs the server:
 *   "target_type"   {target_type_id, target_type_name, target_type_img, target_type_desc, suggest}
 *   "target"        {target_id, target_type_id, target_name, target_desc, url, and what reaches it
 *                   in a day: indicator_id (a reading holding it) or conduct_id (a record of it),
 *                   times (how many, 1 when not given)}
 *   "questionnaire" {questionnaire_id, questionnaire_name, questionnaire_desc, thumbnail,
 *                   questions [{question_id, question_name, select_mode 1 one / 2 several,
 *                   options [{option_id, option_name, option_type}]}]}
 * The week plan's call to answer the questionnaires still unanswered is theirs too:
 * FamilyHealthEndpoints' "advice" of kind "plan".
 * Times are yyyyMMddHHmmss numbers, days yyyyMMdd.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ScenePlanEndpoints {

    private static final String QUESTIONNAIRE_SCREEN = "com.galrarix.deviceplatform.app.questionnaire.HealthHistoryQuestionActivity";
    private static final String CHOOSE_SCREEN = "com.galrarix.deviceplatform.app.targetplan.WeekTargetChooseActivity";
    private static final String QUESTIONNAIRE_LIST = "com.galrarix.app.healthy.HealthQuestionnaireActivity";

    public static void register(StandInServer server) {
        // Karvonen: the reserve is the maximum (220 - age, 30 years without a birthday) less the
        // last resting heart rate entered; valid 60-80 % of it, target 65-75 %, over the resting
        // rate. Without a resting rate the ranges are those shares of the maximum.
        server.on("GET", "/p/health/heart/rate/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            long birthday = me.optLong("birthday");
            int age = birthday > 0 ? FamilyHealthEndpoints.age(birthday, today()) : 30;
            List<JSONObject> rests = call.server.store.where("rhr", "user_id", me.getLong("id"));
            int rest = rests.isEmpty() ? 0 : (int) Double.parseDouble(rests.get(rests.size() - 1).getString("rhr"));
            int reserve = 220 - age - rest;
            return new JSONObject()
                    .put("valid_heart", range("有效心率", rest, reserve, 0.6, 0.8))
                    .put("target_heart", range("目标心率", rest, reserve, 0.65, 0.75))
                    .put("rest_heart", new JSONObject().put("title", "静息心率").put("value", rest));
        });

        // The records of conduct_id (2001 run, 2003 ride: run_list; 2002 sleep: sleep_list),
        // newest first; data_time picks the one that began then, device_id (when > 0) a device.
        server.on("GET", "/p/behavior/library/detail/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            long dataTime = number(call.param("data_time"));
            long deviceId = number(call.param("device_id"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject record : call.server.store.where("device_data", "conduct_id", call.param("conduct_id"))) {
                if (record.optLong("user_id") == me && (dataTime <= 0 || record.optLong("date") == dataTime)
                        && (deviceId <= 0 || record.optLong("device_id") == deviceId)) {
                    found.add(0, record);
                }
            }
            JSONArray runs = new JSONArray();
            JSONArray nights = new JSONArray();
            for (JSONObject record : found) {
                JSONObject item = new JSONObject(record.getJSONObject("value").toString())
                        .put("device_id", record.optInt("device_id")).put("data_time", record.getLong("date"));
                if (record.getInt("conduct_id") == 2002) {
                    nights.put(night(item));
                } else {
                    runs.put(item);
                }
            }
            return new JSONObject().put("run_list", runs).put("sleep_list", nights);
        });

        server.on("GET", "/p/target/type/list/", call -> new JSONArray(call.server.store.all("target_type")));

        server.on("GET", "/p/target/list/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            JSONObject type = call.server.store.find("target_type", "target_type_id", call.param("target_type_id"));
            JSONArray list = new JSONArray();
            for (JSONObject target : call.server.store.where("target", "target_type_id", call.param("target_type_id"))) {
                list.put(new JSONObject().put("target_id", target.getInt("target_id"))
                        .put("target_name", target.optString("target_name")).put("target_desc", target.optString("target_desc"))
                        .put("is_choose", choice(call, me, target.getInt("target_id")) != null ? 1 : 0));
            }
            return new JSONObject().put("title", type == null ? "" : type.optString("target_type_name"))
                    .put("des", type == null ? "" : type.optString("target_type_desc")).put("list", list);
        });

        // A target chosen counts from the day it was chosen on.
        server.on("POST", "/p/target/choose/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            int targetId = (int) number(call.param("target_id"));
            call.server.store.remove("target_choice", "key", me + ":" + targetId);
            if ("1".equals(call.param("is_choose"))) {
                call.server.store.add("target_choice", new JSONObject().put("key", me + ":" + targetId).put("user_id", me)
                        .put("target_id", targetId).put("target_type_id", (int) number(call.param("target_type_id")))
                        .put("since", today()));
            }
            return null;
        });

        // The chosen targets by kind of plan.
        server.on("GET", "/p/target/week/list/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            Map<Integer, List<String>> names = new LinkedHashMap<>();
            for (JSONObject choice : call.server.store.where("target_choice", "user_id", me)) {
                JSONObject target = call.server.store.find("target", "target_id", choice.getInt("target_id"));
                if (!names.containsKey(choice.getInt("target_type_id"))) {
                    names.put(choice.getInt("target_type_id"), new ArrayList<String>());
                }
                names.get(choice.getInt("target_type_id")).add(target == null ? "" : target.optString("target_name"));
            }
            JSONArray plans = new JSONArray();
            for (Map.Entry<Integer, List<String>> entry : names.entrySet()) {
                JSONObject type = call.server.store.find("target_type", "target_type_id", entry.getKey());
                String name = type == null ? "" : type.optString("target_type_name");
                plans.put(new JSONObject().put("target_type_name", name).put("target_names", String.join("、", entry.getValue()))
                        .put("suggest", type == null ? "" : type.optString("suggest"))
                        .put("imageUrl", type == null ? "" : type.optString("target_type_img"))
                        .put("url", "rctp://android##" + CHOOSE_SCREEN + "##"
                                + new JSONObject().put("type_id", entry.getKey()).put("title", name)));
            }
            return plans;
        });

        // A week from monday: each day the targets chosen by then, each reached as far as that
        // day's records go (progress 1 = done); the share of all reached; has_last when a target
        // was chosen before the week; the banner asks for the questionnaires not answered yet.
        server.on("GET", "/p/target/week/progress/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(call.param("monday")));
            long monday = dayOf(day);
            List<JSONObject> choices = call.server.store.where("target_choice", "user_id", me);
            JSONObject days = new JSONObject();
            JSONObject dayArrived = new JSONObject();
            JSONObject dayTotal = new JSONObject();
            int arrived = 0;
            int total = 0;
            boolean hasLast = false;
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                long date = dayOf(day);
                JSONArray targets = new JSONArray();
                int reached = 0;
                for (JSONObject choice : choices) {
                    hasLast |= choice.getLong("since") < monday;
                    JSONObject target = call.server.store.find("target", "target_id", choice.getInt("target_id"));
                    if (target == null || choice.getLong("since") > date) {
                        continue;
                    }
                    double progress = progress(call, me, target, date);
                    reached += progress >= 1 ? 1 : 0;
                    targets.put(new JSONObject().put("target_title", target.optString("target_name"))
                            .put("progress", progress).put("url", target.optString("url")));
                }
                if (targets.length() > 0) {
                    days.put(String.valueOf(date), targets);
                    dayArrived.put(String.valueOf(date), reached);
                    dayTotal.put(String.valueOf(date), targets.length());
                }
                arrived += reached;
                total += targets.length();
            }
            boolean unanswered = false;
            for (JSONObject questionnaire : call.server.store.all("questionnaire")) {
                unanswered |= answer(call, me, questionnaire.getInt("questionnaire_id")) == null;
            }
            return new JSONObject().put("days", days).put("day_arrived", dayArrived).put("day_total", dayTotal)
                    .put("arrived", arrived).put("total", total).put("progress", total > 0 ? (double) arrived / total : 0)
                    .put("has_last", hasLast)
                    .put("title", unanswered ? FamilyHealthEndpoints.advice(call.server, "plan", 0).optString("suggest") : "")
                    .put("url", unanswered ? "rctp://android##" + QUESTIONNAIRE_LIST + "##{\"target\":1}" : "");
        });

        // The questions, each with the options the user chose before under "selected" ("1,3").
        server.on("GET", "/p/questionnaire/*/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            int id = Integer.parseInt(call.arg(0));
            JSONObject questionnaire = call.server.store.find("questionnaire", "questionnaire_id", id);
            if (questionnaire == null) {
                throw new StandInServer.Refusal(1, "没有这份问卷");
            }
            JSONObject answer = answer(call, me, id);
            JSONArray given = answer == null ? new JSONArray() : new JSONArray(answer.getString("answers"));
            JSONArray questions = new JSONArray(questionnaire.getJSONArray("questions").toString());
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                question.put("selected", "");
                for (int j = 0; j < given.length(); j++) {
                    if (given.getJSONObject(j).optInt("question_id") == question.optInt("question_id")) {
                        question.put("selected", given.getJSONObject(j).optString("option_ids"));
                    }
                }
            }
            return questions;
        });

        server.on("POST", "/p/questionnaire/*/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            int id = Integer.parseInt(call.arg(0));
            if (call.server.store.find("questionnaire", "questionnaire_id", id) == null) {
                throw new StandInServer.Refusal(1, "没有这份问卷");
            }
            JSONArray answers = new JSONArray(call.param("answers"));
            call.server.store.remove("questionnaire_answer", "key", me + ":" + id);
            call.server.store.add("questionnaire_answer", new JSONObject().put("key", me + ":" + id).put("user_id", me)
                    .put("questionnaire_id", id).put("answers", answers.toString()));
            return null;
        });

        // registered after "/p/questionnaire/*/", so that it is matched first
        server.on("GET", "/p/questionnaire/list/", call -> {
            long me = SignInEndpoints.signedIn(call).getLong("id");
            JSONArray list = new JSONArray();
            for (JSONObject questionnaire : call.server.store.all("questionnaire")) {
                int id = questionnaire.getInt("questionnaire_id");
                list.put(new JSONObject().put("questionnaire_id", id)
                        .put("questionnaire_name", questionnaire.optString("questionnaire_name"))
                        .put("questionnaire_desc", questionnaire.optString("questionnaire_desc"))
                        .put("thumbnail", questionnaire.optString("thumbnail"))
                        .put("fill_in", answer(call, me, id) != null ? 1 : 0)
                        .put("questionnaire_url", "rctp://android##" + QUESTIONNAIRE_SCREEN + "##" + new JSONObject()
                                .put("questionnaire_id", id).put("title", questionnaire.optString("questionnaire_name"))));
            }
            return list;
        });
    }

    private static JSONObject range(String title, int rest, int reserve, double low, double high) throws JSONException {
        return new JSONObject().put("title", title).put("low_value", (int) Math.round(rest + reserve * low))
                .put("high_value", (int) Math.round(rest + reserve * high));
    }

    /** A night as the library lists it: its minutes asleep, and their assessment. */
    private static JSONObject night(JSONObject item) throws JSONException, ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long minutes = (format.parse(String.valueOf(item.getLong("wake_time"))).getTime()
                - format.parse(String.valueOf(item.getLong("fall_time"))).getTime()) / 60000;
        int level = minutes < 360 || minutes > 600 ? 1 : 0;
        item.put("sleep_time", String.valueOf(minutes));
        item.put("detail", new JSONArray().put(new JSONObject().put("title", "睡眠时长")
                .put("time", minutes / 60 + "小时" + minutes % 60 + "分")
                .put("exception_name", minutes < 360 ? "偏短" : minutes > 600 ? "偏长" : "正常")
                .put("exception_level", level)));
        if (!item.has("locus")) {
            item.put("locus", new JSONArray());
        }
        return item;
    }

    /** How far target is reached on date: the day's matching records over times, at most 1. */
    private static double progress(StandInServer.Call call, long me, JSONObject target, long date) throws JSONException {
        int count = 0;
        for (JSONObject record : call.server.store.where("device_data", "user_id", me)) {
            JSONObject value = record.optJSONObject("value");
            boolean matches = target.has("indicator_id") ? value != null && value.has(target.getString("indicator_id"))
                    : record.optInt("conduct_id") == target.optInt("conduct_id");
            if (matches && record.optLong("date") / 1000000 == date) {
                count++;
            }
        }
        return Math.min(1, (double) count / Math.max(1, target.optInt("times", 1)));
    }

    private static JSONObject choice(StandInServer.Call call, long me, int targetId) {
        return call.server.store.find("target_choice", "key", me + ":" + targetId);
    }

    private static JSONObject answer(StandInServer.Call call, long me, int questionnaireId) {
        return call.server.store.find("questionnaire_answer", "key", me + ":" + questionnaireId);
    }

    private static long today() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    private static long dayOf(Calendar day) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
