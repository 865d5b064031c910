/*
 * Server endpoint model filled from JSON by parseJson.
 */
package com.welvidex.ftconsult.data;

import org.json.JSONObject;

public class ServerInfo implements Model {
    private int type;
    private String ip;
    private String domain;
    private int port;

    public String getIp() {
        return this.ip;
    }

    public void parseJson(JSONObject jsonObject) {
        // Missing keys give 0 or "". The type and domain fields are stored but have no getter.
        type = jsonObject.optInt("type", 0);
        ip = jsonObject.optString("ip", "");
        domain = jsonObject.optString("domain", "");
        port = jsonObject.optInt("port", 0);
    }

    public int getPort() {
        return port;
    }
}
