package com.galrarix.deviceplatform.dto.record;

/**
 * One indicator of a family member: its id and name, the latest value with unit and time (a
 * negative time when nothing was measured), and device_num, the devices that record it (0 none
 * bound: device_remind asks to bind one; -1 none can: device_title and device_remind tell why).
 */
public class RCHealthFamilyRecordDTO {
    /**
     * There are only getters, so everything comes from the data. device_title and device_remind
     * stay null when absent; read them only when device_num is 0 or -1.
     */
    private int id;
    private long user_id;
    private String name;
    private String value;
    private String unit;
    /**
     * Check for a negative time before showing it.
     */
    private long time;
    private int device_num;
    private String device_title;
    private String device_remind;

    public int getId() {
        return id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public long getTime() {
        return time;
    }

    public int getDevice_num() {
        return device_num;
    }

    public String getDevice_title() {
        return device_title;
    }

    public String getDevice_remind() {
        return device_remind;
    }
}
