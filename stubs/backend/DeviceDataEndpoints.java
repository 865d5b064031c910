/*
 * Stand-in server endpoints (see StandInServer): the records the app uploads (entered
 * or measured readings, diet posts, sleep) are kept in the table "device_data" as sent
 * {device_id, indicator_id, conduct_id, date, value{indicator id: reading}} with the sender's user
 * id; resting heart rates in "rhr". The indicator lists, the heart rate day and summary, the
 * indicator history and the diet and sleep records are answered from them (the blood sugar list
 * and the weight target are FamilyHealthEndpoints'). Readings by indicator id: 4011 blood oxygen, 4012
 * "systolic;diastolic", 4013 pulse/heart rate, 4042 height, 4043 weight, 4018 body fat (a scale
 * adds bone, muscle, moisture, visceral_fat and metabolize by name), 4027 calories used; diet posts
 * carry 4117 text, 4118 images and the meal time under 4056/4057/4058/4116. Suggestions are the table "suggest" {indicator_id or base_type_id,
 * suggest, suggest_name, ...}; with none the reply's suggest is empty. A reading's assessment is
 * what the operators advise on its level (FamilyHealthEndpoints' "advice": pressure, oxygen, bmi,
 * bodyfat, rhr), empty without it.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DeviceDataEndpoints {

    public static void register(StandInServer server) {
        server.on("POST", "/p/device/data/", call -> {
            JSONArray records = new JSONArray(call.param("data"));
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (record.optLong("date") <= 0) {
                    record.put("date", now());
                }
                // a record of the same user, device, indicator, conduct and date replaces the earlier one
                String key = self(call) + "@" + record.optString("device_id") + "@" + record.optString("indicator_id") + "@" + record.optString("conduct_id") + "@" + record.optLong("date");
                call.server.store.remove("device_data", "key", key);
                record.put("user_id", self(call)).put("key", key);
                call.server.store.add("device_data", record);
            }
            return null;
        });

        // pointer -1 pages back from date_time (all when it is not given), 1 forward from it;
        // newest first, at most ps records.
        server.on("GET", "/p/health/indicator/bloodpressure/list/", call -> {
            List<JSONObject> found = page(call, "4012");
            JSONArray values = new JSONArray();
            for (JSONObject record : found) {
                JSONObject value = record.getJSONObject("value");
                String[] pressure = value.getString("4012").split(";");
                int high = Integer.parseInt(pressure[0].trim());
                int low = Integer.parseInt(pressure[1].trim());
                int highLevel = high >= 140 || high < 90 ? 1 : 0;
                int lowLevel = low >= 90 || low < 60 ? 1 : 0;
                int group = Math.max(highLevel, lowLevel);
                values.put(reading(record, FamilyHealthEndpoints.advice(call.server, "pressure", FamilyHealthEndpoints.pressureLevel(high, low)).optString("suggest"), new JSONObject()
                        .put("systolic", item(4012, "收缩压", high, "mmHg", highLevel))
                        .put("diastolic", item(4012, "舒张压", low, "mmHg", lowLevel))
                        .put("differential", item(4012, "脉压差", high - low, "mmHg", 0))
                        .put("pulse", item(4013, "脉搏", value.optString("4013", "0"), "次/分", 0))
                        .put("gourp_id", 4012).put("group_name", "血压")
                        .put("group_exception_name", group == 0 ? "正常" : "异常")
                        .put("group_exception_level", group)));
            }
            return list(found, values, axis(40, 200, 40));
        });

        server.on("GET", "/p/health/indicator/bloodoxygen/list/", call -> {
            List<JSONObject> found = page(call, "4011");
            JSONArray values = new JSONArray();
            for (JSONObject record : found) {
                double oxygen = number(record, "4011");
                int level = oxygen < 95 ? 1 : 0;
                values.put(reading(record, FamilyHealthEndpoints.advice(call.server, "oxygen", level).optString("suggest"), new JSONObject()
                        .put("blood_oxygen", item(4011, "血氧", text(oxygen), "%", level))));
            }
            return list(found, values, axis(80, 100, 5));
        });

        // The height is the reading's own or the last one before it, else the profile's; BMI 18.5-24 is normal.
        server.on("GET", "/p/health/indicator/bmi/list/", call -> {
            List<JSONObject> found = page(call, "4043");
            JSONArray values = new JSONArray();
            for (JSONObject record : found) {
                double weight = number(record, "4043");
                double height = height(call, record);
                double bmi = height > 0 ? Math.round(weight / (height / 100) / (height / 100) * 10) / 10.0 : 0;
                int level = bmi < 18.5 || bmi >= 24 ? 1 : 0;
                values.put(reading(record, FamilyHealthEndpoints.advice(call.server, "bmi", bmi <= 0 ? -1 : FamilyHealthEndpoints.bmiLevel(bmi)).optString("suggest"), new JSONObject()
                        .put("height", item(4042, "身高", text(height), "cm", 0))
                        .put("weight", item(4043, "体重", text(weight), "kg", 0))
                        .put("bmi", item(4014, "BMI", text(bmi), "", level))));
            }
            return list(found, values, axis(10, 40, 10)).put("line", new JSONObject()
                    .put("default", axis(10, 40, 10)).put("weight", axis(30, 120, 30)));
        });

        // Body fat 10-30 % is normal.
        server.on("GET", "/p/health/indicator/bodyfat/list/", call -> {
            List<JSONObject> found = page(call, "4018");
            JSONArray values = new JSONArray();
            for (JSONObject record : found) {
                JSONObject value = record.getJSONObject("value");
                double fat = number(record, "4018");
                int level = fat < 10 || fat > 30 ? 1 : 0;
                values.put(reading(record, FamilyHealthEndpoints.advice(call.server, "bodyfat", level).optString("suggest"), new JSONObject()
                        .put("body_fat", item(4018, "体脂率", text(fat), "%", level))
                        .put("weight", item(4043, "体重", value.optString("4043"), "kg", 0))
                        .put("bone", item(0, "骨骼量", value.optString("bone"), "kg", 0))
                        .put("muscle", item(0, "肌肉量", value.optString("muscle"), "kg", 0))
                        .put("moisture", item(0, "水分率", value.optString("moisture"), "%", 0))
                        .put("visceral_fat", item(0, "内脏脂肪等级", value.optString("visceral_fat"), "", 0))
                        .put("metabolize", item(0, "基础代谢量", value.optString("metabolize"), "kcal", 0))));
            }
            return list(found, values, axis(0, 50, 10));
        });

        // The heart rate readings of one day (yyyyMMdd), oldest first.
        server.on("GET", "/p/health/heart/rate/data/", call -> {
            JSONArray samples = new JSONArray();
            List<JSONObject> found = mine(call, "4013");
            for (int i = found.size() - 1; i >= 0; i--) {
                JSONObject record = found.get(i);
                if (String.valueOf(record.getLong("date")).startsWith(call.param("date"))) {
                    samples.put(new JSONObject().put("data_time", record.getLong("date"))
                            .put("heart_rate", (int) number(record, "4013")));
                }
            }
            return new JSONObject().put("heart_rate_list", samples);
        });

        server.on("POST", "/p/device/indicator/rhr/", call -> {
            call.server.store.add("rhr", new JSONObject().put("user_id", self(call))
                    .put("rhr", call.param("rhr")).put("date", now()));
            return null;
        });

        // Resting: the last resting heart rate entered; sport: the last reading taken in a scene
        // (conduct_id > 0); sleep: the last reading taken in a sleep record (conduct 2002).
        server.on("GET", "/p/health/indicator/heartrate/single/", call -> {
            JSONObject resting = new JSONObject().put("heart_rate_name", "静息心率");
            List<JSONObject> entered = call.server.store.where("rhr", "user_id", owner(call));
            if (!entered.isEmpty()) {
                JSONObject last = entered.get(entered.size() - 1);
                int rate = (int) Double.parseDouble(last.getString("rhr"));
                resting.put("heart_rate", rate).put("data_time", last.getLong("date")).put("source_name", "手动录入")
                        .put("exception_level", rate < 60 || rate > 100 ? 1 : 0)
                        .put("exception_template", FamilyHealthEndpoints.advice(call.server, "rhr", rate < 60 || rate > 100 ? 1 : 0).optString("suggest"));
            }
            JSONObject sport = new JSONObject().put("heart_rate_name", "运动心率");
            JSONObject sleep = new JSONObject().put("heart_rate_name", "睡眠心率");
            for (JSONObject record : mine(call, "4013")) {
                JSONObject into = record.optInt("conduct_id") == 2002 ? sleep : record.optInt("conduct_id") > 0 ? sport : null;
                if (into != null && !into.has("heart_rate")) {
                    into.put("heart_rate", (int) number(record, "4013")).put("data_time", record.getLong("date"))
                            .put("source_id", record.optInt("device_id")).put("source_name", source(record));
                }
            }
            return new JSONObject().put("resting_heart_rate", resting).put("sport_heart_rate", sport)
                    .put("sleep_heart_rate", sleep);
        });

        // One indicator's history, newest first, 20 a page (pn from 0); "latest" is the newest. Each
        // row has the indicator's unit and its level and advice (assess); the owner's device_bind
        // is how many devices she has bound, her rights whether the caller may see her data, her
        // type_name what the caller calls her and user_phone her phone. With a device_id only that
        // device's readings; a reading's BMI (4014) as bmi() values it.
        server.on("GET", "/p/health/indicator/data/*/", call -> {
            String id = call.arg(0);
            List<JSONObject> found = mine(call, id);
            long device = parse(call.param("device_id"));
            found.removeIf(record -> device > 0 && record.optLong("device_id") != device);
            int pn = (int) parse(call.param("pn"));
            JSONArray history = new JSONArray();
            for (int i = pn * 20; i < Math.min(found.size(), pn * 20 + 20); i++) {
                JSONObject record = found.get(i);
                String[] parts = record.getJSONObject("value").getString(id).split(";");
                JSONObject data = new JSONObject().put("time", record.getLong("date")).put("value", id.equals("4014") ? bmi(call, record) : Double.parseDouble(parts[0]))
                        .put("device_id", record.optInt("device_id")).put("device_name", source(record))
                        .put("unit", FamilyHealthEndpoints.indicator(id)[2]);
                if (parts.length > 1) {
                    data.put("sub_value", Double.parseDouble(parts[1]));
                }
                history.put(assess(call.server, id, record.getJSONObject("value"), data));
            }
            long owner = owner(call), caller = self(call);
            int bound = call.server.store.where("device_bind", "user_id", owner).size() + call.server.store.where("bluetooth", "user_id", owner).size();
            JSONObject relation = call.server.store.find("relation", "key", caller + "@" + owner);
            int rights = owner == caller ? 1 : relation == null ? 0 : relation.getInt("rights");
            JSONObject user = call.server.store.find("user", "id", owner);
            JSONObject result = new JSONObject().put("owner", new JSONObject().put("device_bind", bound).put("rights", rights)
                    .put("type_name", relation == null ? "" : relation.getString("relation_name")).put("user_phone", user == null ? 0 : user.optLong("phone"))).put("history", history);
            return history.length() > 0 ? result.put("latest", history.get(0)) : result;
        });

        // Diet (2021): the days with posts, newest first, 20 a page, each with its post count
        // and images; "yet" is the calories (4027) the user's sport records used that day.
        server.on("GET", "/p/health/conduct/record/list/", call -> {
            List<String> days = new ArrayList<String>();
            List<List<JSONObject>> byDay = new ArrayList<List<JSONObject>>();
            for (JSONObject record : conduct(call)) {
                String day = String.valueOf(record.getLong("date")).substring(0, 8);
                if (!days.contains(day)) {
                    days.add(day);
                    byDay.add(new ArrayList<JSONObject>());
                }
                byDay.get(days.indexOf(day)).add(record);
            }
            int pn = (int) parse(call.param("pn"));
            JSONArray diets = new JSONArray();
            for (int i = pn * 20; i < Math.min(days.size(), pn * 20 + 20); i++) {
                JSONObject first = byDay.get(i).get(0);
                diets.put(new JSONObject().put("data_time", String.valueOf(first.getLong("date")))
                        .put("counts", byDay.get(i).size()).put("conduct_id", 2021)
                        .put("diet_images", first.getJSONObject("value").optString("4118")));
            }
            return records(call, diets, new JSONArray(), now() / 1000000);
        });

        // The records of conduct_id (2021 diet, 2002 sleep) on the day of date.
        server.on("GET", "/p/health/conduct/record/day/", call -> {
            String day = call.param("date").substring(0, 8);
            JSONArray diets = new JSONArray();
            JSONArray sleeps = new JSONArray();
            for (JSONObject record : conduct(call)) {
                JSONObject value = record.getJSONObject("value");
                if (!String.valueOf(record.getLong("date")).startsWith(day)) {
                    continue;
                }
                if (record.getInt("conduct_id") == 2002) {
                    sleeps.put(new JSONObject().put("data_time", record.getLong("date"))
                            .put("fall_time", value.optLong("fall_time")).put("wake_time", value.optLong("wake_time"))
                            .put("device_id", record.optInt("device_id"))
                            .put("before_sleep_status", value.optInt("before_sleep_status"))
                            .put("dream_status", value.optInt("dream_status"))
                            .put("sleep_remark", value.optString("sleep_remark")));
                    continue;
                }
                for (String meal : new String[]{"4056", "4057", "4058", "4116"}) {
                    if (value.has(meal)) {
                        diets.put(new JSONObject().put("data_time", String.valueOf(record.getLong("date")))
                                .put("indicator_id", Integer.parseInt(meal)).put("update_time", value.getLong(meal))
                                .put("diet_images", value.optString("4118")).put("diet_message", value.optString("4117"))
                                .put("device_id", record.optInt("device_id")).put("conduct_id", 2021));
                    }
                }
            }
            return records(call, diets, sleeps, Long.parseLong(day));
        });

        server.on("GET", "/p/plan/type/", call -> suggest(call, "base_type_id"));
        server.on("GET", "/p/indicator/plan/", call -> suggest(call, "indicator_id"));
    }

    private static long now() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
    }

    /** The signed-in caller's id, 0 without one. */
    private static long self(StandInServer.Call call) throws Exception {
        JSONObject user = call.user();
        return user == null ? 0 : user.getLong("id");
    }

    /** Whose records are asked for: user_id when it is given (a family member), else the caller. */
    private static long owner(StandInServer.Call call) throws Exception {
        long userId = parse(call.param("user_id"));
        return userId > 0 ? userId : self(call);
    }

    /** The owner's readings holding key, newest first. */
    static List<JSONObject> mine(StandInServer.Call call, String key) throws Exception {
        long userId = owner(call);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : call.server.store.all("device_data")) {
            JSONObject value = record.optJSONObject("value");
            if (record.optLong("user_id") == userId && value != null && value.has(key)) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return found;
    }

    /** One page of mine(): pointer -1 before date_time, 1 after it, at most ps records. */
    private static List<JSONObject> page(StandInServer.Call call, String key) throws Exception {
        long from = parse(call.param("date_time"));
        boolean forward = "1".equals(call.param("pointer"));
        int size = (int) Math.max(1, parse(call.param("ps")));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : mine(call, key)) {
            long date = record.getLong("date");
            if (from <= 0 || (forward ? date > from : date < from)) {
                found.add(record);
            }
        }
        // forward pages take the records just after date_time, the oldest of the newer ones
        return forward ? found.subList(Math.max(0, found.size() - size), found.size())
                : found.subList(0, Math.min(size, found.size()));
    }

    /** The owner's records of the asked conduct_id, newest first. */
    private static List<JSONObject> conduct(StandInServer.Call call) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : call.server.store.where("device_data", "conduct_id", call.param("conduct_id"))) {
            if (record.optLong("user_id") == owner(call)) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return found;
    }

    private static JSONObject records(StandInServer.Call call, JSONArray diets, JSONArray sleeps, long day) throws Exception {
        double used = 0;
        for (JSONObject record : mine(call, "4027")) {
            if (record.getLong("date") / 1000000 == day) {
                used += number(record, "4027");
            }
        }
        JSONObject user = call.user();
        return new JSONObject().put("need", user == null ? 0 : need(call.server, user)).put("yet", (int) used)
                .put("diet_list", diets).put("sleep_list", sleeps);
    }

    /** The day's energy need (kcal): the resting energy (Mifflin-St Jeor) of the user's sex (1 a
     * man), age, height and newest weight, times 1.2 for a day without exercise; 0 without them. */
    private static int need(StandInServer server, JSONObject user) throws Exception {
        JSONObject reading = FamilyHealthEndpoints.latest(server, user.getLong("id"), "4043");
        double weight = reading != null ? number(reading, "4043") : user.optDouble("weight", 0);
        double height = FamilyHealthEndpoints.height(server, user);
        long birthday = user.optLong("birthday");
        if (weight <= 0 || height <= 0 || birthday <= 0) {
            return 0;
        }
        double rest = 10 * weight + 6.25 * height - 5 * FamilyHealthEndpoints.age(birthday, now() / 1000000) + (user.optInt("sex") == 1 ? 5 : -161);
        return (int) Math.round(rest * 1.2);
    }

    private static double height(StandInServer.Call call, JSONObject reading) throws Exception {
        for (JSONObject record : mine(call, "4042")) {
            double height = number(record, "4042");
            if (record.getLong("date") <= reading.getLong("date") && height > 0) {
                return height;
            }
        }
        JSONObject user = call.server.store.find("user", "id", owner(call));
        return user == null ? 0 : user.optDouble("height", 0);
    }

    /** A reading's BMI (4014): its own figure above 0, else its weight over its height squared. */
    static double bmi(StandInServer.Call call, JSONObject reading) throws Exception {
        double figure = number(reading, "4014");
        return figure > 0 ? figure : FamilyHealthEndpoints.bmi(number(reading, "4043"), height(call, reading));
    }

    /** A history row's level (1 out of range) and the advice on it by the rules of the lists above
     * (heart rate as the resting one), and body fat's parts that the reading carries. */
    private static JSONObject assess(StandInServer server, String id, JSONObject value, JSONObject data) throws Exception {
        double figure = data.getDouble("value");
        switch (id) {
            case "4011":
                return assessed(server, data, figure < 95 ? 1 : 0, "oxygen", figure < 95 ? 1 : 0);
            case "4012":
                int low = (int) data.getDouble("sub_value");
                data.put("sub_exception_level", low >= 90 || low < 60 ? 1 : 0);
                return assessed(server, data, figure >= 140 || figure < 90 ? 1 : 0, "pressure", FamilyHealthEndpoints.pressureLevel((int) figure, low));
            case "4013":
                return assessed(server, data, figure < 60 || figure > 100 ? 1 : 0, "rhr", figure < 60 || figure > 100 ? 1 : 0);
            case "4014":
                return assessed(server, data, figure < 18.5 || figure >= 24 ? 1 : 0, "bmi", figure <= 0 ? -1 : FamilyHealthEndpoints.bmiLevel(figure));
            case "4016":
                int slot = value.optInt("timing_sequence_id", 1000);
                int level = FamilyHealthEndpoints.glucoseLevel(slot, figure);
                double[] range = FamilyHealthEndpoints.glucoseRange(slot);
                data.put("indicator_interval", FamilyHealthEndpoints.SLOTS[slot - 1000]).put("indicator_target", "参考范围 " + range[0] + "-" + range[1]);
                return assessed(server, data, Math.abs(level), "glucose", level);
            case "4018":
                for (String[] part : new String[][]{{"weight", "4043", "kg"}, {"bone", "bone", "kg"}, {"muscle", "muscle", "kg"}, {"moisture", "moisture", "%"}}) {
                    if (value.has(part[1])) {
                        data.put(part[0], value.getString(part[1])).put(part[0] + "_unit", part[2]);
                    }
                }
                return assessed(server, data, figure < 10 || figure > 30 ? 1 : 0, "bodyfat", figure < 10 || figure > 30 ? 1 : 0);
        }
        return data;
    }

    private static JSONObject assessed(StandInServer server, JSONObject data, int level, String kind, int advised) throws Exception {
        return data.put("exception_level", level).put("exception", FamilyHealthEndpoints.advice(server, kind, advised).optString("suggest"));
    }

    private static JSONObject suggest(StandInServer.Call call, String key) throws Exception {
        JSONObject found = call.server.store.find("suggest", key, call.param(key));
        return found != null ? found : new JSONObject().put("suggest", "");
    }

    private static JSONObject reading(JSONObject record, String assessment, JSONObject data) throws Exception {
        return new JSONObject().put("assessment", assessment).put("data", data)
                .put("conduct", new JSONObject().put("date", record.getLong("date"))
                        .put("conduct_id", record.optInt("conduct_id")).put("source_id", record.optInt("device_id"))
                        .put("user_id", record.optLong("user_id")).put("source_name", source(record)));
    }

    private static JSONObject list(List<JSONObject> found, JSONArray values, JSONArray axis) throws Exception {
        long oldest = found.isEmpty() ? 0 : found.get(found.size() - 1).getLong("date");
        return new JSONObject().put("line", new JSONObject().put("default", axis)).put("values", values)
                .put("start_time", oldest).put("end_time", found.isEmpty() ? 0 : found.get(0).getLong("date"));
    }

    /** Axis values from low to high in steps. */
    private static JSONArray axis(int low, int high, int step) throws Exception {
        JSONArray line = new JSONArray();
        for (int value = low; value <= high; value += step) {
            line.put(new JSONObject().put("value", String.valueOf(value)));
        }
        return line;
    }

    private static JSONObject item(int id, String name, Object value, String unit, int level) throws Exception {
        return new JSONObject().put("indicator_id", id).put("indicator_name", name)
                .put("indicator_value", String.valueOf(value)).put("indicator_unit", unit)
                .put("exception_name", level == 0 ? "正常" : "异常").put("exception_level", level);
    }

    private static String source(JSONObject record) {
        return record.optInt("device_id") == 1000000 ? "手动录入" : "设备测量";
    }

    private static double number(JSONObject record, String key) throws Exception {
        return Double.parseDouble(record.getJSONObject("value").getString(key).trim());
    }

    /** 72.0 as "72", 72.5 as "72.5". */
    private static String text(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static long parse(String number) {
        try {
            return number == null ? 0 : Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
