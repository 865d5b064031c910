/*
 * Holds a sleep tag as four String fields: exception_level, exception_name, time and title. Each
 * has a getter and a setter that pass the value through unchanged. Nothing parses or checks them,
 * so levels and times stay text and unset fields are null.
 */
package com.galrarix.platform.conduct.record.dto;

public class RCConductRecordSleepTagDTO {

    private String exception_level;
    private String exception_name;
    private String time;
    private String title;

    public String getException_level() {
        return exception_level;
    }

    public String getException_name() {
        return exception_name;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setException_level(String exception_level) {
        this.exception_level = exception_level;
    }

    public void setException_name(String exception_name) {
        this.exception_name = exception_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
