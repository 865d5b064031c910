package com.galrarix.deviceplatform.dto.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A night of sleep as device data (conduct 2002), with the status the user chose for it.
 */
public class RCDeviceSleepDataDTO {
    private int conductId = 2002;//接口号
    private int deviceId = 1000000;//设备型号 ID
    private long startTime;//yyyyMMddHHmmss
    private long stopTime;
    private int sleepBeforeStatus;
    private int sleepDreamStatus;
    private String sleepNote = "";

    public static RCDeviceSleepDataDTO fromJson(JSONObject data) {
        RCDeviceSleepDataDTO dto = new RCDeviceSleepDataDTO();
        JSONObject value = data.optJSONObject("value");
        dto.deviceId = data.optInt("device_id", dto.deviceId);
        if (value != null) {
            dto.startTime = value.optLong("fall_time");
            dto.stopTime = value.optLong("wake_time");
            dto.sleepBeforeStatus = value.optInt("before_sleep_status");
            dto.sleepDreamStatus = value.optInt("dream_status");
            dto.sleepNote = value.optString("sleep_remark");
        }
        return dto;
    }

    public JSONObject getJSON() {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("indicator_id", -1);
            data.put("conduct_id", conductId);
            data.put("date", startTime);
            JSONObject value = new JSONObject();
            value.put("fall_time", startTime);
            value.put("wake_time", stopTime);
            value.put("before_sleep_status", sleepBeforeStatus);
            value.put("dream_status", sleepDreamStatus);
            value.put("sleep_remark", sleepNote);
            data.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setSleepBeforeStatus(int sleepBeforeStatus) {
        this.sleepBeforeStatus = sleepBeforeStatus;
    }

    public void setSleepDreamStatus(int sleepDreamStatus) {
        this.sleepDreamStatus = sleepDreamStatus;
    }

    public void setSleepNote(String sleepNote) {
        this.sleepNote = sleepNote;
    }
}
