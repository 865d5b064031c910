package com.galrarix.deviceplatform.dto.device;

import java.util.ArrayList;
import java.util.List;

/**
 * The last record of one conduct (or, conduct_id < 0, of one indicator) a health device took,
 * with its figures.
 */
public class RCHealthDeviceDataDTO {
    private int conduct_id;
    private String conduct_name;
    private String conduct_image;
    private long conduct_time;
    private List<IndicatorDTO> indicators = new ArrayList<>();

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

    public List<IndicatorDTO> getIndicators() {
        return indicators;
    }

    public static class IndicatorDTO {
        private String indicator_value;
        private String indicator_unit;

        public String getIndicator_value() {
            return indicator_value;
        }

        public String getIndicator_unit() {
            return indicator_unit;
        }
    }
}
