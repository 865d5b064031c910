/*
 * Stand-in server endpoints (see StandInServer): the device that a task of the user
 * takes its data from ("task/user/device/", which the step service sends when it switches the step
 * task to the phone), kept in table "task_device" {user_id, task_id, device_id}; 1000000 is the
 * phone. The data that the server fetches from the maker of a device bound through the maker's page
 * ("task/remote/data/", which the step service asks for the open task) is today's record of that
 * task's device among the maker's records, table "maker_record" {user_id, device_id, dt yyyyMMdd,
 * steps, cal, distance}, answered with the keys of a day of "task/data/" (dv, c, d).
 */
package backend;

import org.json.JSONObject;

public final class StepDeviceEndpoints {

    public static void register(StandInServer server) {
        server.on("PUT", "/rest/3.0/task/user/device/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            int taskId = Integer.parseInt(TaskCircleEndpoints.required(call, "task_id"));
            int deviceId = Integer.parseInt(TaskCircleEndpoints.required(call, "device_id"));
            for (JSONObject old : call.server.store.where("task_device", "user_id", me.getLong("id"))) {
                if (old.getInt("task_id") == taskId) {
                    call.server.store.remove("task_device", "id", old.get("id"));
                }
            }
            call.server.store.add("task_device", new JSONObject().put("user_id", me.getLong("id"))
                    .put("task_id", taskId).put("device_id", deviceId));
            return null;
        });
        server.on("GET", "/rest/3.0/task/remote/data/", call -> {
            JSONObject me = SignInEndpoints.signedIn(call);
            int taskId = Integer.parseInt(TaskCircleEndpoints.required(call, "task_id"));
            for (JSONObject device : call.server.store.where("task_device", "user_id", me.getLong("id"))) {
                if (device.getInt("task_id") != taskId) {
                    continue;
                }
                for (JSONObject record : call.server.store.where("maker_record", "user_id", me.getLong("id"))) {
                    if (record.optLong("device_id") == device.getLong("device_id")
                            && record.optString("dt").equals(TaskCircleEndpoints.day(0))) {
                        return new JSONObject().put("dv", record.optInt("steps"))
                                .put("c", record.optDouble("cal", 0)).put("d", record.optDouble("distance", 0));
                    }
                }
            }
            return null;
        });
    }
}
