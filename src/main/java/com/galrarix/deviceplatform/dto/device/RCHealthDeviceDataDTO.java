package com.galrarix.deviceplatform.dto.device;

import java.util.ArrayList;
import java.util.List;

/**
 * The last record of one conduct (or, conduct_id < 0, of one indicator) a health device took,
 * with its figures, and the jump URL of its history.
 */
public class RCHealthDeviceDataDTO {
    /**
     * Only conduct_time and an indicator's value have setters; every other field comes from the
     * data alone.
     */
    private String device_name;
    private String history_url;
    private int conduct_id;
    private String conduct_name;
    private String conduct_image;
    private long conduct_time;
    /**
     * The getter returns the list that is held, so callers edit the indicators in place, for
     * example through setIndicator_value.
     */
    private List<IndicatorDTO> indicators = new ArrayList<>();

    public String getDevice_name() {
        return device_name;
    }

    public String getHistory_url() {
        return history_url;
    }

    public int getConduct_id() {
        return conduct_id;
    }

    public String getConduct_name() {
        return conduct_name;
    }

    public String getConduct_image() {
        return conduct_image;
    }

    public long getConduct_time() {
        return conduct_time;
    }

    public void setConduct_time(long conduct_time) {
        this.conduct_time = conduct_time;
    }

    public List<IndicatorDTO> getIndicators() {
        return indicators;
    }

    public static class IndicatorDTO {
        /**
         * There are no defaults, so value and unit are null when the data leaves them out.
         */
        private String indicator_value;
        private String indicator_unit;

        public String getIndicator_value() {
            return indicator_value;
        }

        public void setIndicator_value(String indicator_value) {
            this.indicator_value = indicator_value;
        }

        public String getIndicator_unit() {
            return indicator_unit;
        }
    }
}
