/*
 * Carries the string parameters of an indicator data request: user, date time, source and pointer,
 * plus ps. Every field is public and also has a getter and a setter.
 */
package com.galrarix.platform.indicator.record.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

public class BeanGetIndicatorAllData extends BasePlatformBean {
    public String user_id;
    public String date_time;
    public String source_id;
    public String pointer;
    /**
     * Defaults to the string "20" unless setPs replaces it. The other fields start as null.
     */
    public String ps = "20";

    public String getDate_time() {
        return date_time;
    }

    public String getPointer() {
        return pointer;
    }

    public String getPs() {
        return ps;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setPointer(String pointer) {
        this.pointer = pointer;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
