/*
 * Stand-in server endpoints (see StandInServer): the family doctor service. The app lists the
 * doctors' cards and the user's paid inquiries, and asks a service's doctors questions (org_id).
 * Tables: fd_doctor, fd_inquiry, fd_message; the cards, the inquiries and the doctors' answers
 * (message_type 0) are the service's own, filled by whoever runs the server.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class FamilyDoctorEndpoints {

    public static void register(StandInServer server) {
        server.on("GET", "/p/server/sti/doctor/", call -> {
            JSONArray doctors = new JSONArray();
            for (JSONObject doctor : call.server.store.all("fd_doctor")) {
                doctors.put(withHelpCount(call, doctor));
            }
            return doctors;
        });

        server.on("GET", "/p/server/sti/doctor/*/", call -> {
            JSONObject doctor = call.server.store.find("fd_doctor", "id", call.arg(0));
            if (doctor == null) {
                throw new StandInServer.Refusal(1, "没有这位医生");
            }
            return withHelpCount(call, doctor);
        });

        server.on("GET", "/p/server/sti/inquiry/", call -> {
            List<JSONObject> mine = call.server.store.where("fd_inquiry", "user_id", userId(call));
            JSONArray inquiries = new JSONArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                inquiries.put(mine.get(i));
            }
            return inquiries;
        });

        // "new": the answers the user hasn't read yet
        server.on("GET", "/p/server/sti/", call -> {
            int unread = 0;
            for (JSONObject message : messages(call)) {
                unread += message.optBoolean("unread") ? 1 : 0;
            }
            return new JSONObject().put("new", unread);
        });

        server.on("GET", "/p/server/sti/question/", call -> {
            JSONArray messages = new JSONArray();
            List<String> members = new ArrayList<String>();
            for (JSONObject message : messages(call)) {
                messages.put(message);
                message.put("unread", false);
                String member = message.optString("member");
                if (!member.isEmpty() && !members.contains(member)) {
                    members.add(member);
                }
            }
            return new JSONObject().put("messages", messages).put("members", new JSONArray(members));
        });

        server.on("POST", "/p/server/sti/question/", call -> call.server.store.add("fd_message", new JSONObject()
                .put("user_id", userId(call)).put("org_id", call.param("org_id")).put("message_type", 1)
                .put("member", call.param("member")).put("content", call.param("content")).put("photo_url", "")
                .put("time", FamilyHealthEndpoints.now())));
    }

    private static long userId(StandInServer.Call call) {
        JSONObject user = call.user();
        return user == null ? 0 : user.optLong("id");
    }

    private static List<JSONObject> messages(StandInServer.Call call) {
        List<JSONObject> messages = call.server.store.where("fd_message", "user_id", userId(call));
        messages.removeIf(message -> !message.optString("org_id").equals(call.param("org_id")));
        return messages;
    }

    private static JSONObject withHelpCount(StandInServer.Call call, JSONObject doctor) throws Exception {
        return doctor.put("help_num", call.server.store.where("fd_inquiry", "doctor", doctor.optString("account")).size());
    }
}
