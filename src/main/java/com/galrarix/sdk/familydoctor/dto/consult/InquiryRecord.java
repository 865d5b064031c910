package com.galrarix.sdk.familydoctor.dto.consult;

import org.json.JSONObject;

/**
 * A past paid inquiry: when, its fee, what was asked and whether it is still in service (1).
 */
public class InquiryRecord {

    private final long time;
    /**
     * The fee is kept as the text sent, not parsed into a number.
     */
    private final String money;
    private final String content;
    private final int status;

    public InquiryRecord(JSONObject json) {
        time = json.optLong("time");
        money = json.optString("money");
        content = json.optString("content");
        // A missing status reads as 0, so the inquiry shows as no longer in service.
        status = json.optInt("status");
    }

    public long getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
