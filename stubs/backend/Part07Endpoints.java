/*
 * Stand-in server endpoints of part 07 (see StandInServer): the records the app uploads (entered
 * or measured readings, diet posts) are kept in the table "device_data" as sent
 * {device_id, indicator_id, conduct_id, date, value{indicator id: reading}} with the sender's user
 * id, and the blood pressure record list is answered from them.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Part07Endpoints {

    public static void register(StandInServer server) {
        server.on("POST", "/p/device/data/", call -> {
            JSONObject user = call.user();
            JSONArray records = new JSONArray(call.param("data"));
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (record.optLong("date") <= 0) {
                    record.put("date", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
                }
                record.put("user_id", user == null ? 0 : user.getLong("id"));
                call.server.store.add("device_data", record);
            }
            return null;
        });

        // 4012 is "systolic;diastolic" and 4013 the pulse. pointer -1 pages back from date_time
        // (all when it is not given), 1 forward from it; newest first, at most ps records.
        server.on("GET", "/p/health/indicator/bloodpressure/list/", call -> {
            JSONObject user = call.user();
            long userId = user == null ? 0 : user.getLong("id");
            long from = parse(call.param("date_time"));
            boolean forward = "1".equals(call.param("pointer"));
            int size = (int) Math.max(1, parse(call.param("ps")));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject record : call.server.store.all("device_data")) {
                JSONObject value = record.optJSONObject("value");
                long date = record.optLong("date");
                boolean inRange = from <= 0 || (forward ? date > from : date < from);
                if (record.optLong("user_id") == userId && value != null && value.has("4012") && inRange) {
                    found.add(record);
                }
            }
            found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
            JSONArray values = new JSONArray();
            for (JSONObject record : found.subList(0, Math.min(size, found.size()))) {
                JSONObject value = record.getJSONObject("value");
                String[] pressure = value.getString("4012").split(";");
                int high = Integer.parseInt(pressure[0].trim());
                int low = Integer.parseInt(pressure[1].trim());
                int highLevel = high >= 140 || high < 90 ? 1 : 0;
                int lowLevel = low >= 90 || low < 60 ? 1 : 0;
                int group = Math.max(highLevel, lowLevel);
                values.put(new JSONObject()
                        .put("assessment", group == 0 ? "血压正常" : "血压异常，请注意休息并复测")
                        .put("conduct", new JSONObject().put("date", record.getLong("date"))
                                .put("conduct_id", record.optInt("conduct_id")).put("source_id", record.optInt("device_id"))
                                .put("source_name", record.optInt("device_id") == 1000000 ? "手动录入" : "设备测量"))
                        .put("data", new JSONObject()
                                .put("systolic", item(4012, "收缩压", high, highLevel))
                                .put("diastolic", item(4012, "舒张压", low, lowLevel))
                                .put("differential", item(4012, "脉压差", high - low, 0))
                                .put("pulse", item(4013, "脉搏", value.optString("4013", "0"), 0))
                                .put("gourp_id", 4012).put("group_name", "血压")
                                .put("group_exception_name", group == 0 ? "正常" : "异常")
                                .put("group_exception_level", group)));
            }
            JSONArray line = new JSONArray();
            for (int mmhg = 40; mmhg <= 200; mmhg += 40) {
                line.put(new JSONObject().put("value", String.valueOf(mmhg)));
            }
            return new JSONObject().put("line", new JSONObject().put("default", line)).put("values", values)
                    .put("start_time", found.isEmpty() ? 0 : found.get(found.size() - 1).getLong("date"))
                    .put("end_time", found.isEmpty() ? 0 : found.get(0).getLong("date"));
        });
    }

    private static JSONObject item(int id, String name, Object value, int level) throws Exception {
        return new JSONObject().put("indicator_id", id).put("indicator_name", name)
                .put("indicator_value", String.valueOf(value)).put("indicator_unit", "mmHg")
                .put("exception_name", level == 0 ? "正常" : "异常").put("exception_level", level);
    }

    private static long parse(String number) {
        try {
            return number == null ? 0 : Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
