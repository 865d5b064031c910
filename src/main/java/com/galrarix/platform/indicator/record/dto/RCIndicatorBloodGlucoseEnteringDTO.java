/*
 * Collects one hand-entered blood glucose reading through setters and builds a JSON request body
 * from it in getJSON. Unless changed, the body carries device 1000000, indicator 4016 and conduct
 * -1. The reading goes into a nested "value" object under key "4016", with an optional
 * timing_sequence_id beside it. blood_glucose_value must be set before getJSON runs, because
 * equals is called on it.
 */
package com.galrarix.platform.indicator.record.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class RCIndicatorBloodGlucoseEnteringDTO {

    private int timing_sequence_id;//可选	时间段id
    private String blood_glucose_value;//血糖值
    private String date;//时间
    private int deviceId = 1000000;
    private int indicatorId = 4016;
    private int conductId = -1;

    public String getBlood_glucose_value() {
        return blood_glucose_value;
    }

    public int getConductId() {
        return conductId;
    }

    public String getDate() {
        return date;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getIndicatorId() {
        return indicatorId;
    }

    public JSONObject getJSON() {
        JSONObject json = null;
        try {
            json = new JSONObject();

            json.put("device_id", deviceId);
            json.put("indicator_id", indicatorId);
            json.put("conduct_id", conductId);
            json.put("date", date);

            JSONObject value = new JSONObject();

            // An empty reading leaves "value" without the 4016 key rather than sending an empty
            // string.
            if (!blood_glucose_value.equals(""))
                value.put("4016", blood_glucose_value);

            // timing_sequence_id defaults to 0, so the key is written only for a positive id; for
            // example 5.6 with id 3 gives {"4016":"5.6","timing_sequence_id":3}.
            if (timing_sequence_id > 0)
                value.put("timing_sequence_id", timing_sequence_id);

            json.put("value", value);
        } catch (JSONException e) {
            // On a JSONException the partly built object is dropped and null is returned, so
            // callers have to check for null.
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public int getTiming_sequence_id() {
        return timing_sequence_id;
    }

    public void setBlood_glucose_value(String blood_glucose_value) {
        this.blood_glucose_value = blood_glucose_value;
    }

    public void setConductId(int conductId) {
        this.conductId = conductId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setTiming_sequence_id(int timing_sequence_id) {
        this.timing_sequence_id = timing_sequence_id;
    }
}
