package com.galrarix.deviceplatform.dto.behaviorlibrary;

/**
 * One sleep phase: status 1 deep, 2 light, 3 awake, between two yyyyMMddHHmmss times; duration in
 * seconds.
 */
public class RCBehaviorLibrarySleepLocusDTO {
    private long startTime;
    private long stopTime;
    private int status;
    /**
     * duration is given in seconds. Subtracting the two times does not give it: 120000 to 120100
     * differs by 100 numerically but is 60 seconds.
     */
    private int duration;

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
}
