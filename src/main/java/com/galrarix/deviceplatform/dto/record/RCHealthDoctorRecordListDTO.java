package com.galrarix.deviceplatform.dto.record;

/**
 * One of the user's past health reports in the report history: its name, period and the jump address of its page.
 */
public class RCHealthDoctorRecordListDTO {

    /**
     * The name and url default to "" and the times to 0 when the data leaves them out.
     */
    private String report_name = "";
    private long start_time;
    private long end_time;
    private String detail_url = "";

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
