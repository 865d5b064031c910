package com.galrarix.platform.indicator.record.dto;

/**
 * One value of a chart's axis line, as the text the server sends.
 */
public class RCIndicatorLineDTO {
    /**
     * Kept as the server's text; no parsing happens here.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
