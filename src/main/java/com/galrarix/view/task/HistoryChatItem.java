package com.galrarix.view.task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One point of the history charts: its value (a reading, or a count for the count chart; a day's
 * meals for the three meals chart, which takes it as its own item), a second value drawn beside it
 * (e.g. the diastolic pressure), its time (yyyyMMdd..., which is also its date) and its label.
 */
public class HistoryChatItem extends ThreeMealsHistoryItem {

    /**
     * Both parts are optional, so this also matches an empty string. The group check below rules
     * that out.
     */
    private static final Pattern DURATION = Pattern.compile("(?:(\\d+)小时)?(?:(\\d+)分)?");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private float subsidiaryValue;
    private String label;

    /**
     * The value of a record as the server shows it: a number ("8000", "72.5", the leading one of
     * "120/80") or a duration in hours ("7小时30分" is 7.5); 0 without one.
     */
    public void setValue(String value) {
        if (value == null) {
            setValue(0f);
            return;
        }
        Matcher duration = DURATION.matcher(value.trim());
        // At least one of hours or minutes must be present. For example, "45分" gives 0.75 and
        // "2小时" gives 2.
        if (duration.matches() && (duration.group(1) != null || duration.group(2) != null)) {
            int hours = duration.group(1) == null ? 0 : Integer.parseInt(duration.group(1));
            int minutes = duration.group(2) == null ? 0 : Integer.parseInt(duration.group(2));
            setValue(hours + minutes / 60f);
            return;
        }
        // find, not matches: the first number anywhere is taken, so "120/80" gives 120, and text
        // with no digits gives 0.
        Matcher number = NUMBER.matcher(value);
        setValue(number.find() ? Float.parseFloat(number.group()) : 0f);
    }

    /** The count that the count chart shows: the value. */
    public float getCount() {
        return getValue();
    }

    /** The second value: the subsidiary value. */
    public float getExtraValue() {
        return subsidiaryValue;
    }

    public void setSubsidiaryValue(float subsidiaryValue) {
        this.subsidiaryValue = subsidiaryValue;
    }

    /**
     * The time is kept in the date field, so setting either one sets both.
     */
    public long getTime() {
        return getDate();
    }

    public void setTime(long time) {
        setDate(time);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
