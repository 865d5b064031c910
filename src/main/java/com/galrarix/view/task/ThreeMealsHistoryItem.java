package com.galrarix.view.task;

/**
 * One day of the three meals history: the day (yyyyMMdd) and its meals as digits, breakfast,
 * lunch and dinner, 1 for a meal eaten (e.g. 101: breakfast and dinner).
 */
public class ThreeMealsHistoryItem {

    /**
     * HistoryChatItem also stores its time here.
     */
    private long date;
    /**
     * In the three meals chart, one digit per meal, e.g. 110 for breakfast and lunch.
     */
    private float value;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
