package com.galrarix.platform.indicator.record.dto;

/**
 * One record of an indicator's history, as read from the indicator data reply.
 */
public class IndicatorDataDTO {
    /**
     * Field names follow the reply's keys.
     */
    private int device_id;
    private String device_name;
    /**
     * A long time, left as the server sent it; nothing here converts it.
     */
    private long time;
    private String unit;
    /**
     * value and sub_value are floats and read 0 when unset.
     */
    private float value;
    /**
     * Interval and target are kept as text and are not parsed in this class.
     */
    private String indicator_interval;
    private String indicator_target;
    private String exception;
    /**
     * exception_level and sub_exception_level are numbers, while exception is text.
     */
    private int exception_level;
    private float sub_value;
    private int sub_exception_level;
    /**
     * Body measurements stay as the server's text. Each has its own unit text beside it, so a
     * caller shows the two together rather than assuming a unit.
     */
    private String weight;
    private String weight_unit;
    private String bone;
    private String bone_unit;
    private String muscle;
    private String muscle_unit;
    private String moisture;
    private String moisture_unit;
    /**
     * Null until set, like every other reference field here.
     */
    private String device_measure_url;

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getIndicator_interval() {
        return indicator_interval;
    }

    public void setIndicator_interval(String indicator_interval) {
        this.indicator_interval = indicator_interval;
    }

    public String getIndicator_target() {
        return indicator_target;
    }

    public void setIndicator_target(String indicator_target) {
        this.indicator_target = indicator_target;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public int getException_level() {
        return exception_level;
    }

    public void setException_level(int exception_level) {
        this.exception_level = exception_level;
    }

    public float getSub_value() {
        return sub_value;
    }

    public void setSub_value(float sub_value) {
        this.sub_value = sub_value;
    }

    public int getSub_exception_level() {
        return sub_exception_level;
    }

    public void setSub_exception_level(int sub_exception_level) {
        this.sub_exception_level = sub_exception_level;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getBone_unit() {
        return bone_unit;
    }

    public void setBone_unit(String bone_unit) {
        this.bone_unit = bone_unit;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getMuscle_unit() {
        return muscle_unit;
    }

    public void setMuscle_unit(String muscle_unit) {
        this.muscle_unit = muscle_unit;
    }

    public String getMoisture() {
        return moisture;
    }

    public void setMoisture(String moisture) {
        this.moisture = moisture;
    }

    public String getMoisture_unit() {
        return moisture_unit;
    }

    public void setMoisture_unit(String moisture_unit) {
        this.moisture_unit = moisture_unit;
    }

    public String getDevice_measure_url() {
        return device_measure_url;
    }

    public void setDevice_measure_url(String device_measure_url) {
        this.device_measure_url = device_measure_url;
    }
}
