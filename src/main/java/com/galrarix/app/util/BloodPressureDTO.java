package com.galrarix.app.util;

/**
 * One blood pressure reading: high and low pressure, heart rate, and its time ("yyyyMMddHHmmss").
 */
public class BloodPressureDTO {
    /**
     * Whole numbers; no unit or range is checked here.
     */
    private int highBloodPressure;
    private int lowBloodPressure;
    private int heartRate;
    /**
     * 14 digits with the largest unit first, so readings in this form sort by time as plain
     * strings.
     */
    private String time;

    public int getHighBloodPressure() {
        return highBloodPressure;
    }

    public void setHighBloodPressure(int highBloodPressure) {
        this.highBloodPressure = highBloodPressure;
    }

    public int getLowBloodPressure() {
        return lowBloodPressure;
    }

    public void setLowBloodPressure(int lowBloodPressure) {
        this.lowBloodPressure = lowBloodPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
