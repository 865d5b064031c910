package com.galrarix.view.task;

/**
 * One point of the history charts: its value (a reading, or a count for the count chart), a second
 * value drawn beside it (e.g. the diastolic pressure), its time (yyyyMMdd..., which is also its
 * date) and its label.
 */
public class HistoryChatItem {

    private float value;
    private float subsidiaryValue;
    private long time;
    private String label;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /** The count that the count chart shows: the value. */
    public float getCount() {
        return value;
    }

    /** The second value: the subsidiary value. */
    public float getExtraValue() {
        return subsidiaryValue;
    }

    public void setSubsidiaryValue(float subsidiaryValue) {
        this.subsidiaryValue = subsidiaryValue;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The day of the point: its time. */
    public long getDate() {
        return time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
