package com.galrarix.deviceplatform.dto.indicatorconduct;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of a history: its main value as shown (e.g. "8000" or "7小时30分"), its time
 * (yyyyMMddHHmmss), the device that took it, what the value says (exception) and its figures.
 */
public class ConductIndicatorHistoryDataDTO {
    private String value;
    /**
     * The time is yyyyMMddHHmmss as a number.
     */
    private long time;
    private String device_name;
    private String exception;
    /**
     * This starts empty, so a record without figures gives an empty list. The getter returns it as
     * held.
     */
    private List<ConductIndicatorHistoryDataDetailDTO> details = new ArrayList<>();

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getException() {
        return exception;
    }

    public List<ConductIndicatorHistoryDataDetailDTO> getIndicatorHistoryDataDetailDTOs() {
        return details;
    }
}
