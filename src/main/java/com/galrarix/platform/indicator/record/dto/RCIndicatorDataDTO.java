/*
 * Describes one indicator reading: name, numeric id, value and unit, plus an exception description
 * and level. ValueDTO in the body-fat DTO holds one instance per measurement, and this class only
 * assigns and returns the fields.
 */
package com.galrarix.platform.indicator.record.dto;

public class RCIndicatorDataDTO {
    /**
     * 指标名
     */
    private String indicator_name;
    /**
     * 指标id
     */
    private int indicator_id;
    /**
     * 指标值
     */
    private String indicator_value;
    /**
     * 指标值单位
     */
    private String indicator_unit;
    /**
     * 异常描述
     */
    private String exception_name;
    /**
     * 异常等级
     */
    private int exception_level;

    /**
     * exception_level is a primitive int, so a reading with no exception set reads as 0, while
     * exception_name stays null in that case.
     */
    public int getException_level() {
        return exception_level;
    }

    public String getException_name() {
        return exception_name;
    }

    public int getIndicator_id() {
        return indicator_id;
    }

    public String getIndicator_name() {
        return indicator_name;
    }

    public String getIndicator_unit() {
        return indicator_unit;
    }

    /**
     * The value is returned as the stored String; no numeric parsing or unit conversion happens
     * here, and it is null if never set.
     */
    public String getIndicator_value() {
        return indicator_value;
    }

    public void setException_level(int exception_level) {
        this.exception_level = exception_level;
    }

    public void setException_name(String exception_name) {
        this.exception_name = exception_name;
    }

    public void setIndicator_id(int indicator_id) {
        this.indicator_id = indicator_id;
    }

    public void setIndicator_name(String indicator_name) {
        this.indicator_name = indicator_name;
    }

    public void setIndicator_unit(String indicator_unit) {
        this.indicator_unit = indicator_unit;
    }

    public void setIndicator_value(String indicator_value) {
        this.indicator_value = indicator_value;
    }
}
