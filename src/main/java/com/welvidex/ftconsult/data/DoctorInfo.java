/*
 * A Serializable model of a doctor that parseJson fills from a JSON object, exposing name, title
 * and avatar.
 */
package com.welvidex.ftconsult.data;

import org.json.JSONObject;

public class DoctorInfo implements Model {
    private String account;
    private String fullName;
    private String department;
    private String title;
    private String avatar;

    public String getFullName() {
        return fullName;
    }

    /**
     * Any missing key becomes "" rather than null, so the getters return null only before
     * parseJson runs.
     */
    public void parseJson(JSONObject jsonObject) {
        this.account = jsonObject.optString("account", "");
        this.fullName = jsonObject.optString("fullName", "");
        // The department comes from the "dpmtName" key, not "department".
        this.department = jsonObject.optString("dpmtName", "");
        this.title = jsonObject.optString("title", "");
        this.avatar = jsonObject.optString("avatar", "");
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }


}
