package com.galrarix.app.healthy.dto;

/**
 * One vital sign's latest reading: name, value and unit as text, and the time it was measured
 * (yyyyMMddHHmmss, below 0 when never measured).
 */
public class SignDataDTO {

    /**
     * value stays text, so a reading such as "120/80" passes through unchanged.
     */
    private String name;
    private String value;
    private String unit;
    /**
     * A long is needed: yyyyMMddHHmmss has 14 digits, and 99991231235959 is far above the int
     * limit of 2147483647. A value below 0 means never measured.
     */
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
