package com.galrarix.app.familyclub.dto;

/**
 * One day of the family club ranking: the day's champion (c_portrait, c_data steps), the user's
 * own steps (portrait, data), the day shown (date) and opened (date_time, yyyyMMdd), the time the
 * day was settled (time) and state 1 while the day is still running.
 */
public class FamilyClubListDTO {

    /**
     * Eight digits fit in an int, because 99991231 is below 2147483647.
     */
    private int date_time;
    private String date;
    private int state;
    private long time;
    private String c_portrait;
    private int c_data;
    private String portrait;
    private int data;

    public int getDate_time() {
        return date_time;
    }

    public String getDate() {
        return date;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getC_portrait() {
        return c_portrait;
    }

    public int getC_data() {
        return c_data;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getData() {
        return data;
    }
}
