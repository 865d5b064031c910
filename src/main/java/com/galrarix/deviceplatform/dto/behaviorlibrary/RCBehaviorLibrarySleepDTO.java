package com.galrarix.deviceplatform.dto.behaviorlibrary;

import com.galrarix.deviceplatform.app.behavior.dto.BehaviorLibrarySleepDetialDTO;

/**
 * One night of the behaviour library: times are yyyyMMddHHmmss numbers, sleep_time is minutes.
 */
public class RCBehaviorLibrarySleepDTO {
    private int device_id;
    private long data_time;
    /**
     * These times compare correctly as plain longs, since the digits run from year down to second.
     * A difference between them is not a duration, though: from 235900 to 000100 of the next day
     * the day digits jump as well.
     */
    private long fall_time;
    private long wake_time;
    /**
     * Minutes are held as text, so they must be parsed before any arithmetic.
     */
    private String sleep_time;
    private String sleep_remark;
    private int before_sleep_status;
    private int dream_status;
    /**
     * Both lists start empty, so a night without details or phases reads as empty lists rather
     * than null.
     */
    private java.util.List<BehaviorLibrarySleepDetialDTO> mDetialList = new java.util.ArrayList<>();
    private java.util.List<RCBehaviorLibrarySleepLocusDTO> mList = new java.util.ArrayList<>();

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

    public long getFall_time() {
        return fall_time;
    }

    public void setFall_time(long fall_time) {
        this.fall_time = fall_time;
    }

    public long getWake_time() {
        return wake_time;
    }

    public void setWake_time(long wake_time) {
        this.wake_time = wake_time;
    }

    public String getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(String sleep_time) {
        this.sleep_time = sleep_time;
    }

    public String getSleep_remark() {
        return sleep_remark;
    }

    public void setSleep_remark(String sleep_remark) {
        this.sleep_remark = sleep_remark;
    }

    public int getBefore_sleep_status() {
        return before_sleep_status;
    }

    public void setBefore_sleep_status(int before_sleep_status) {
        this.before_sleep_status = before_sleep_status;
    }

    public int getDream_status() {
        return dream_status;
    }

    public void setDream_status(int dream_status) {
        this.dream_status = dream_status;
    }

    public java.util.List<BehaviorLibrarySleepDetialDTO> getmDetialList() {
        return mDetialList;
    }

    public void setmDetialList(java.util.List<BehaviorLibrarySleepDetialDTO> mDetialList) {
        this.mDetialList = mDetialList;
    }

    public java.util.List<RCBehaviorLibrarySleepLocusDTO> getmList() {
        return mList;
    }

    public void setmList(java.util.List<RCBehaviorLibrarySleepLocusDTO> mList) {
        this.mList = mList;
    }
}
