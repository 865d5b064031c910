/*
 * Holds one diet record and turns it into a JSON payload through getJSON. The device, indicator
 * and conduct ids are fixed defaults. The date comes from whichever time setter ran last. The time
 * values appear in the nested value object only after they have been set.
 */
package com.galrarix.platform.conduct.scene.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class RCDietDataDTO {
    /**
     * These ids have no setters, so every payload carries the defaults.
     */
    private int conductId = 2021;
    private int indicatorId = -1;
    private int deviceId = 1000000;
    private long date;
    private String image = "";
    private String msg = "";
    private String bTime = null;
    private String lTime = null;
    private String dTime = null;
    private String sTime = null;

    public String getImage() {
        return image;
    }

    public JSONObject getJSON() {
        // Because image starts out as "", getJSON returns null until setImage stores a non-empty
        // value.
        if (image.equals(""))
            return null;
        try {
            JSONObject json = new JSONObject();
            json.put("device_id", deviceId);
            json.put("indicator_id", indicatorId);
            json.put("conduct_id", conductId);
            json.put("date", date);
            JSONObject jsonvalue = new JSONObject();
            jsonvalue.put("4117", msg);
            jsonvalue.put("4118", image);
            if (bTime != null)
                jsonvalue.put("4056", bTime);
            if (lTime != null)
                jsonvalue.put("4057", lTime);
            if (dTime != null)
                jsonvalue.put("4058", dTime);
            if (sTime != null)
                jsonvalue.put("4116", sTime);
            json.put("value", jsonvalue);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null result therefore means either that no image is set or that the JSON build failed.
        return null;
    }

    public String getMsg() {
        return msg;
    }

    public String getbTime() {
        return bTime;
    }

    public String getdTime() {
        return dTime;
    }

    public String getlTime() {
        return lTime;
    }

    public String getsTime() {
        return sTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setbTime(String bTime) {
        this.bTime = bTime;
        // Each time setter parses its string into date, so the last call wins. For example,
        // setbTime("100") then setsTime("200") leaves date at 200. Non-numeric input throws
        // NumberFormatException after the field has already been assigned.
        date = Long.parseLong(bTime);
    }

    public void setdTime(String dTime) {
        this.dTime = dTime;
        date = Long.parseLong(dTime);
    }

    public void setlTime(String lTime) {
        this.lTime = lTime;
        date = Long.parseLong(lTime);
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
        date = Long.parseLong(sTime);
    }
}
