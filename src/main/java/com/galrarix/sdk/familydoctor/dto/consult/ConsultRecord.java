package com.galrarix.sdk.familydoctor.dto.consult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A consultation with a service's doctors: its messages, oldest first, and the people asked for.
 */
public class ConsultRecord {

    /** One message: type 0 from the doctor, 1 from the user; status 0 once the consultation ended. */
    public static class ConsultMessage {
        private final int messageType;
        private final String content;
        private final String photoUrl;
        private final String headImage;
        private final long time;
        private final int status;

        public ConsultMessage(JSONObject json) {
            messageType = json.optInt("message_type");
            content = json.optString("content");
            photoUrl = json.optString("photo_url");
            headImage = json.optString("head_image");
            time = json.optLong("time");
            // A message without status counts as 1, so the consultation is treated as still
            // running.
            status = json.optInt("status", 1);
        }

        public int getMessageType() {
            return messageType;
        }

        public String getContent() {
            return content;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getHeadImage() {
            return headImage;
        }

        public long getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }

    private final List<ConsultMessage> messages = new ArrayList<>();
    private final List<String> members = new ArrayList<>();

    public ConsultRecord(JSONObject json) {
        // Missing arrays give empty lists, so the getters never return null.
        JSONArray list = json.optJSONArray("messages");
        for (int i = 0; list != null && i < list.length(); i++) {
            messages.add(new ConsultMessage(list.optJSONObject(i)));
        }
        JSONArray names = json.optJSONArray("members");
        for (int i = 0; names != null && i < names.length(); i++) {
            // Names keep the server's order, duplicates included.
            members.add(names.optString(i));
        }
    }

    /**
     * Returns the live list; the question screen copies it with addAll.
     */
    public List<ConsultMessage> getMessages() {
        return messages;
    }

    public List<String> getMembers() {
        return members;
    }
}
