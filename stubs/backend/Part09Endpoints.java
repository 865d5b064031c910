/*
 * Stand-in server endpoints of part 09 (see StandInServer): the device that a task of the user
 * takes its data from ("task/user/device/", which the step service sends when it switches the step
 * task to the phone), kept in table "task_device" {user_id, task_id, device_id}; 1000000 is the
 * phone.
 */
package backend;

import org.json.JSONObject;

public final class Part09Endpoints {

    public static void register(StandInServer server) {
        server.on("PUT", "/rest/3.0/task/user/device/", call -> {
            JSONObject me = Part02Endpoints.signedIn(call);
            int taskId = Integer.parseInt(Part06Endpoints.required(call, "task_id"));
            int deviceId = Integer.parseInt(Part06Endpoints.required(call, "device_id"));
            for (JSONObject old : call.server.store.where("task_device", "user_id", me.getLong("id"))) {
                if (old.getInt("task_id") == taskId) {
                    call.server.store.remove("task_device", "id", old.get("id"));
                }
            }
            call.server.store.add("task_device", new JSONObject().put("user_id", me.getLong("id"))
                    .put("task_id", taskId).put("device_id", deviceId));
            return null;
        });
    }
}
