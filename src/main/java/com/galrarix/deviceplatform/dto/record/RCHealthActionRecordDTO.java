package com.galrarix.deviceplatform.dto.record;

import java.util.ArrayList;
import java.util.List;

/**
 * The last three months of one behaviour or indicator: its period, the doctor's words, where the data came from and the values.
 */
public class RCHealthActionRecordDTO {

    private long start_time;
    private long end_time;
    /**
     * The texts start as "" and values starts empty, so a record without these keys still shows.
     */
    private String report = "";
    private String dataSources = "";
    private List<ValuesDTO> values = new ArrayList<>();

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

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getDataSources() {
        return dataSources;
    }

    public void setDataSources(String dataSources) {
        this.dataSources = dataSources;
    }

    public List<ValuesDTO> getValues() {
        return values;
    }

    /**
     * Replaces the whole list; a null is kept as given.
     */
    public void setValues(List<ValuesDTO> values) {
        this.values = values;
    }

    /**
     * One value: its text and unit, its level, its interval and time, plus an optional second
     * value with its own level.
     */
    public static class ValuesDTO {
        private String indicator_value = "";
        private String indicator_unit = "";
        /**
         * Defaults to 0 when the data leaves it out.
         */
        private int exception_level;
        /**
         * "" when there is no second value.
         */
        private String subsidiary_value = "";
        private int subsidiary_exception_level;
        /**
         * Text as sent; "" when absent.
         */
        private String indicator_interval = "";
        /**
         * 0 when absent.
         */
        private long indicator_time;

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

        public int getException_level() {
            return exception_level;
        }

        public void setException_level(int exception_level) {
            this.exception_level = exception_level;
        }

        public String getSubsidiary_value() {
            return subsidiary_value;
        }

        public void setSubsidiary_value(String subsidiary_value) {
            this.subsidiary_value = subsidiary_value;
        }

        public int getSubsidiary_exception_level() {
            return subsidiary_exception_level;
        }

        public void setSubsidiary_exception_level(int subsidiary_exception_level) {
            this.subsidiary_exception_level = subsidiary_exception_level;
        }

        public String getIndicator_interval() {
            return indicator_interval;
        }

        public void setIndicator_interval(String indicator_interval) {
            this.indicator_interval = indicator_interval;
        }

        public long getIndicator_time() {
            return indicator_time;
        }

        public void setIndicator_time(long indicator_time) {
            this.indicator_time = indicator_time;
        }

    }
}
