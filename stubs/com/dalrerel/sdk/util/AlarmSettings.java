/* Stand-in for the band SDK's AlarmSettings (com.dalrerel.sdk.util). */
package com.dalrerel.sdk.util;

/**
 * One alarm of the band: time in minutes after midnight, the days it rings (day 1 is Monday),
 * reminder before it and lazy mode.
 */
public class AlarmSettings {
    private boolean on;
    private int time;
    private int remindBefore;
    private int lazyMode;
    private final boolean[] days = new boolean[7];

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRemindBefore() {
        return remindBefore;
    }

    public void setRemindBefore(int remindBefore) {
        this.remindBefore = remindBefore;
    }

    public int getLazyMode() {
        return lazyMode;
    }

    public void setLazyMode(int lazyMode) {
        this.lazyMode = lazyMode;
    }

    public void setDayOn(int day, boolean dayOn) {
        days[day - 1] = dayOn;
    }

    public boolean isDay1On() {
        return days[0];
    }

    public boolean isDay2On() {
        return days[1];
    }

    public boolean isDay3On() {
        return days[2];
    }

    public boolean isDay4On() {
        return days[3];
    }

    public boolean isDay5On() {
        return days[4];
    }

    public boolean isDay6On() {
        return days[5];
    }

    public boolean isDay7On() {
        return days[6];
    }
}
