package com.galrarix.deviceplatform.dto.indicatorconduct;

/**
 * One figure of a history record: its name, value and unit.
 */
public class ConductIndicatorHistoryDataDetailDTO {
    private String name;
    /**
     * The value stays text so that it shows as sent.
     */
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
