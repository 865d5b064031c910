package com.galrarix.db.step;

/**
 * One row of the step table: the steps counted at one time (seconds), the day (yyyyMMdd), where
 * they came from, and whether they have been uploaded (1) or not (0).
 */
public class StepInfoDTO {
    private int id;
    /**
     * Seconds, not milliseconds; the day is kept separately in date as yyyyMMdd text.
     */
    private long times;
    private long step;
    /**
     * 0 until set, so a new row counts as not uploaded.
     */
    private int isuplod;
    private int fromtype;
    private String date;
    /**
     * Starts as "" while date starts null; id and the counts start at 0.
     */
    private String otherone = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public int getIsuplod() {
        return isuplod;
    }

    public void setIsuplod(int isuplod) {
        this.isuplod = isuplod;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOtherone() {
        return otherone;
    }

    public void setOtherone(String otherone) {
        this.otherone = otherone;
    }
}
