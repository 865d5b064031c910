/*
 * Collects one hand-entered blood pressure reading, made of high pressure, low pressure and pulse,
 * and builds a JSON request body from it in getJSON. Unless changed, the body carries device
 * 1000000, indicator 4012 and conduct -1. The nested "value" object joins both pressures as
 * "high;low" under key 4012 and puts the pulse under key 4013.
 */
package com.galrarix.platform.indicator.record.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压录入
 */
public class RCIndicatorBloodPressureEnteringDTO {

    private String high_pressure;
    private String low_tension;
    private String pulse;
    private String date;
    private int deviceId = 1000000;
    private int indicatorId = 4012;
    private int conductId = -1;

    public int getConductId() {
        return conductId;
    }

    public String getDate() {
        return date;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getHigh_pressure() {
        return high_pressure;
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

            // Both pressures are needed together: if either one is empty the 4012 key is left out;
            // for example 120 and 80 give "120;80". high_pressure and pulse must be non-null.
            // low_tension must be non-null too unless high_pressure is empty, because && stops
            // early.
            if (!high_pressure.equals("") && !low_tension.equals(""))
                value.put("4012", high_pressure + ";" + low_tension);

            // Pulse does not depend on the pressures, so a pulse-only entry of 72 yields a "value"
            // of {"4013":"72"}.
            if (!pulse.equals(""))
                value.put("4013", pulse);

            json.put("value", value);
        } catch (JSONException e) {
            // On failure null is returned rather than a partial object.
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public String getLow_tension() {
        return low_tension;
    }

    public String getPulse() {
        return pulse;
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

    public void setHigh_pressure(String high_pressure) {
        this.high_pressure = high_pressure;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setLow_tension(String low_tension) {
        this.low_tension = low_tension;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }
}
