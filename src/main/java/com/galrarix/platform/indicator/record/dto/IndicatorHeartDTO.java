package com.galrarix.platform.indicator.record.dto;

/**
 * One heart rate sample: its time as the server's yyyyMMddHHmmss text and its rate. The chart's
 * x value is the sample's second of the day.
 */
public class IndicatorHeartDTO {
    private String dateTime;
    private int yVal;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getyVal() {
        return yVal;
    }

    public void setyVal(int yVal) {
        this.yVal = yVal;
    }

    public long getxVal() {
        // dateTime must hold at least 14 digits, or substring and parseInt throw. If its last six
        // digits are 083015, this returns 8*3600 + 30*60 + 15 = 30615.
        String hms = dateTime.substring(8, 14);
        return Integer.parseInt(hms.substring(0, 2)) * 3600L + Integer.parseInt(hms.substring(2, 4)) * 60L
                + Integer.parseInt(hms.substring(4, 6));
    }
}
