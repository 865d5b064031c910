package com.galrarix.app.homepage.dto;

import java.io.Serializable;

/**
 * One reading of a family member on the home page: the indicator, its name, value and time.
 */
public class HomeLoverFamilyIndexDTO implements Serializable {

    private int indicator_id;
    private String name;
    private String value;
    /**
     * Serializable, so a reading can travel in an Intent or Bundle extra. The value stays text and
     * is never parsed here; an unset value reads null and an unset time reads 0.
     */
    private long time;

    public int getIndicator_id() {
        return indicator_id;
    }

    public void setIndicator_id(int indicator_id) {
        this.indicator_id = indicator_id;
    }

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
