package com.galrarix.deviceplatform.app.behavior.dto;

/**
 * One row of the sleep particulars grid.
 */
public class BehaviorLibrarySleepDetialDTO {
    /**
     * The strings stay null and the level 0 until set; nothing here checks the values.
     */
    private String time;
    private String title;
    private String exception_name;
    private int exception_level;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getException_name() {
        return exception_name;
    }

    public void setException_name(String exception_name) {
        this.exception_name = exception_name;
    }

    public int getException_level() {
        return exception_level;
    }

    public void setException_level(int exception_level) {
        this.exception_level = exception_level;
    }
}
