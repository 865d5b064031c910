package com.galrarix.platform.conduct.record.dto;

import java.util.List;

/**
 * One night's sleep record; times are yyyyMMddHHmmss numbers.
 */
public class RCConductRecordSleepDTO {
    /**
     * long, because these 14-digit numbers exceed int's maximum of 2,147,483,647.
     */
    private long data_time;
    private long fall_time;
    /**
     * Subtracting two of these gives no duration, because the digits are date and time fields, not
     * a count of seconds.
     */
    private long wake_time;
    private int device_id;
    private int before_sleep_status;
    private int dream_status;
    private String sleep_remark;
    /**
     * A String, unlike the numeric times above, in whatever format the reply gives.
     */
    private String sleep_time;
    private String heart_rate_locus;
    /**
     * The tags SleepDetailsTagAdapter lists: title, time, assessment and exception level.
     */
    private List<RCConductRecordSleepTagDTO> mDetialList;
    /**
     * A second list of locus points, separate from the tags.
     */
    private List<RCConductRecordSleepLocusDTO> mList;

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

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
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

    public String getSleep_remark() {
        return sleep_remark;
    }

    public void setSleep_remark(String sleep_remark) {
        this.sleep_remark = sleep_remark;
    }

    public String getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(String sleep_time) {
        this.sleep_time = sleep_time;
    }

    public String getHeart_rate_locus() {
        return heart_rate_locus;
    }

    public void setHeart_rate_locus(String heart_rate_locus) {
        this.heart_rate_locus = heart_rate_locus;
    }

    public List<RCConductRecordSleepTagDTO> getmDetialList() {
        return mDetialList;
    }

    public void setmDetialList(List<RCConductRecordSleepTagDTO> mDetialList) {
        this.mDetialList = mDetialList;
    }

    public List<RCConductRecordSleepLocusDTO> getmList() {
        return mList;
    }

    public void setmList(List<RCConductRecordSleepLocusDTO> mList) {
        this.mList = mList;
    }
}
