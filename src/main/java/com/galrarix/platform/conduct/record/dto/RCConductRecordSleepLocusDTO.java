package com.galrarix.platform.conduct.record.dto;

/**
 * One stage of a night's sleep: status 1 deep, 2 light, 3 awake; duration in seconds; start and
 * stop as yyyyMMddHHmmss numbers.
 */
public class RCConductRecordSleepLocusDTO {
    /**
     * Status is read from the reply's "status" key; a missing key leaves 0, which is none of the
     * three stages.
     */
    private int status;
    /**
     * Duration is carried separately and is not recomputed from start and stop here.
     */
    private int duration;
    private long startTime;
    private long stopTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
}
