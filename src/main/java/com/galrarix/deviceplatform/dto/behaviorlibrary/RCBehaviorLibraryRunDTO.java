package com.galrarix.deviceplatform.dto.behaviorlibrary;

/**
 * One run or ride of the behaviour library, as the server returns it.
 */
public class RCBehaviorLibraryRunDTO {
    private int device_id;
    private long data_time;
    private int step;
    /**
     * distance, calorie and speed are doubles; step, time, valid_time and pace are whole numbers.
     */
    private double distance;
    private double calorie;
    private int time;
    private long start_time;
    private long end_time;
    private int heart_rate;
    /**
     * heart_rate_locus, speed_locus and locus are plain strings; this class does not parse them.
     */
    private String heart_rate_locus;
    private int environment;
    private int valid_time;
    private double speed;
    private int pace;
    private String speed_locus;
    private String locus;

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public long getData_time() {
        return data_time;
    }

    public void setData_time(long data_time) {
        this.data_time = data_time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public String getHeart_rate_locus() {
        return heart_rate_locus;
    }

    public void setHeart_rate_locus(String heart_rate_locus) {
        this.heart_rate_locus = heart_rate_locus;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getValid_time() {
        return valid_time;
    }

    public void setValid_time(int valid_time) {
        this.valid_time = valid_time;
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

    public String getSpeed_locus() {
        return speed_locus;
    }

    public void setSpeed_locus(String speed_locus) {
        this.speed_locus = speed_locus;
    }

    public String getLocus() {
        return locus;
    }

    public void setLocus(String locus) {
        this.locus = locus;
    }
}
