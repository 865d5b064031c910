package com.galrarix.app.bp.dto;

/**
 * One blood pressure monitoring report in the history list: its id and the first and last day it
 * covers (yyyyMMddHHmmss). Read from the server's JSON by Gson.
 */
public class ReportBPListDTO {

    /**
     * There are no setters, so only Gson fills these. Absent fields stay 0.
     */
    private int report_id;
    private long start_date;
    private long end_date;

    public int getReport_id() {
        return report_id;
    }

    public long getStart_date() {
        return start_date;
    }

    public long getEnd_date() {
        return end_date;
    }
}
