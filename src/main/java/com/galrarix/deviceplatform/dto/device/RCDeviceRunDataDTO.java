package com.galrarix.deviceplatform.dto.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A run as device data (conduct 2001): the record that a scene uploads and that its summary shows.
 * The heart, speed and GPS lists are JSON texts (see RCDeviceDataDTOUtil).
 */
public class RCDeviceRunDataDTO {
    /**
     * Subclasses overwrite this in their constructor. read never sets it, so the class decides the
     * conduct, not the text.
     */
    protected int conductId = 2001;//接口号
    /**
     * Kept when the text has no device_id.
     */
    private int deviceId = 1000000;//设备型号 ID
    private long date;
    private int step;
    private double km;
    private double cal;
    private int time;//分钟
    private long startTime;
    private long endTime;
    private int averageHeartRate;
    /**
     * The lists are held as JSON text and written as string values, not as nested arrays. The "[]"
     * default keeps them readable by RCDeviceDataDTOUtil while unset.
     */
    private String heartList = "[]";
    private int type = -1;//1 室内 2 户外
    private int validTime;//分钟
    private double speed;
    private int pace;//秒/公里
    private String speedList = "[]";
    private String gpsList = "[]";

    /**
     * indicator_id is always -1 here. A NaN or infinite distance, calorie or speed makes put
     * throw, and the object then has its header keys but no value.
     */
    public JSONObject getJSON() {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("indicator_id", -1);
            data.put("conduct_id", conductId);
            data.put("date", date);
            JSONObject value = new JSONObject();
            value.put("step", step);
            value.put("distance", km);
            value.put("calorie", cal);
            value.put("time", time);
            value.put("start_time", startTime);
            value.put("end_time", endTime);
            value.put("heart_rate", averageHeartRate);
            value.put("heart_rate_locus", heartList);
            value.put("environment", type);
            value.put("valid_time", validTime);
            value.put("speed", speed);
            value.put("pace", pace);
            value.put("speed_locus", speedList);
            value.put("locus", gpsList);
            data.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads what getJSON wrote; false when the text is no such record.
     */
    protected boolean read(String info) {
        try {
            // A null info also ends in false, through the NullPointerException catch.
            JSONObject data = new JSONObject(info);
            // value is required: without it getJSONObject throws and read returns false. Since it
            // is fetched before any assignment, a false return leaves every field as it was.
            JSONObject value = data.getJSONObject("value");
            // Every other key is optional and falls back to the current device id, 0, -1 or "[]".
            deviceId = data.optInt("device_id", deviceId);
            date = data.optLong("date");
            step = value.optInt("step");
            km = value.optDouble("distance", 0);
            cal = value.optDouble("calorie", 0);
            time = value.optInt("time");
            startTime = value.optLong("start_time");
            endTime = value.optLong("end_time");
            averageHeartRate = value.optInt("heart_rate");
            heartList = value.optString("heart_rate_locus", "[]");
            type = value.optInt("environment", -1);
            validTime = value.optInt("valid_time");
            speed = value.optDouble("speed", 0);
            pace = value.optInt("pace");
            speedList = value.optString("speed_locus", "[]");
            gpsList = value.optString("locus", "[]");
            // Every field except conductId has been assigned, so reading into a used object keeps
            // nothing of the earlier record.
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns null when the text is not such a record. A ride text also reads here, but the result
     * keeps conduct 2001.
     */
    public static RCDeviceRunDataDTO fromat(String info) {
        RCDeviceRunDataDTO dto = new RCDeviceRunDataDTO();
        return dto.read(info) ? dto : null;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getKm() {
        return km;
    }

    public void setKm(double km) {
        this.km = km;
    }

    public double getCal() {
        return cal;
    }

    public void setCal(double cal) {
        this.cal = cal;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public String getHeartList() {
        return heartList;
    }

    public void setHeartList(String heartList) {
        this.heartList = heartList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public String getSpeedList() {
        return speedList;
    }

    public void setSpeedList(String speedList) {
        this.speedList = speedList;
    }

    public String getGpsList() {
        return gpsList;
    }

    public void setGpsList(String gpsList) {
        this.gpsList = gpsList;
    }
}
