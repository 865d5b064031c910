package com.galrarix.app.healthy.dto;

import java.util.List;

/**
 * A family member's health data: whether the member lets the viewer see it (rights, 0 = no) and
 * the member's conducts, each with its latest indicator values.
 */
public class HealthDataDTO {

    /**
     * 0 means the member does not let the viewer see the data; any other value is treated by the
     * reader.
     */
    private int rights;
    /**
     * The list is stored as it was given; this class neither copies it nor checks it for null.
     */
    private List<ConductsDTO> conducts;

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public List<ConductsDTO> getConducts() {
        return conducts;
    }

    public void setConducts(List<ConductsDTO> conducts) {
        this.conducts = conducts;
    }

    /**
     * One conduct (such as running or blood pressure): its last time, colour, history page and
     * indicators.
     */
    public static class ConductsDTO {

        /**
         * conduct_id is an int id.
         */
        private int conduct_id;
        private String conduct_name;
        /**
         * conduct_time is a long, so fourteen-digit time values fit.
         */
        private long conduct_time;
        /**
         * conduct_color has a setter only; this class never reads it back.
         */
        private String conduct_color;
        /**
         * The history page is an address taken from the data, which this class only stores.
         */
        private String history_url;
        /**
         * indicatorId has a setter only, like conduct_color.
         */
        private int indicatorId;
        private List<IndicatorsDTO> indicators;

        public int getConduct_id() {
            return conduct_id;
        }

        public void setConduct_id(int conduct_id) {
            this.conduct_id = conduct_id;
        }

        public String getConduct_name() {
            return conduct_name;
        }

        public void setConduct_name(String conduct_name) {
            this.conduct_name = conduct_name;
        }

        public long getConduct_time() {
            return conduct_time;
        }

        public void setConduct_time(long conduct_time) {
            this.conduct_time = conduct_time;
        }

        public void setConduct_color(String conduct_color) {
            this.conduct_color = conduct_color;
        }

        public String getHistory_url() {
            return history_url;
        }

        public void setHistory_url(String history_url) {
            this.history_url = history_url;
        }

        public void setIndicatorId(int indicatorId) {
            this.indicatorId = indicatorId;
        }

        public List<IndicatorsDTO> getIndicators() {
            return indicators;
        }

        public void setIndicators(List<IndicatorsDTO> indicators) {
            this.indicators = indicators;
        }

        /**
         * One indicator value with its name and unit, as text.
         */
        public static class IndicatorsDTO {

            /**
             * All three indicator parts are text, so a value such as "36.5" reaches the screen as
             * given, with no number parsing here.
             */
            private String indicator_name;
            private String indicator_value;
            private String indicator_unit;

            public String getIndicator_name() {
                return indicator_name;
            }

            public void setIndicator_name(String indicator_name) {
                this.indicator_name = indicator_name;
            }

            public String getIndicator_value() {
                return indicator_value;
            }

            public void setIndicator_value(String indicator_value) {
                this.indicator_value = indicator_value;
            }

            public String getIndicator_unit() {
                return indicator_unit;
            }

            public void setIndicator_unit(String indicator_unit) {
                this.indicator_unit = indicator_unit;
            }
        }
    }
}
