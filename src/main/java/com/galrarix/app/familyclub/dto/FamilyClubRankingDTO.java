/*
 * Holds one ranking row: portrait, user id, cheng_hu, date_time, rank and step count, with no
 * logic of its own. user_id and date_time have the same types as the FamilyClubEmojiDialog
 * constructor parameters, so a row's values can be passed to it directly.
 */
package com.galrarix.app.familyclub.dto;

public class FamilyClubRankingDTO {
    private String portrait;
    private long user_id;
    private String cheng_hu;
    /**
     * Kept as an int, the same type the emoji dialog takes and sends as a decimal string.
     */
    private int date_time;
    private int rank;
    /**
     * Stays 0 until setStepNumber is called.
     */
    private int stepNumber= 0;


    public String getCheng_hu() {
        return cheng_hu;
    }

    public void setCheng_hu(String cheng_hu) {
        this.cheng_hu = cheng_hu;
    }

    public int getDate_time() {
        return date_time;
    }

    public void setDate_time(int date_time) {
        this.date_time = date_time;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }
}
