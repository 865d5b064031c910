package com.galrarix.deviceplatform.dto.behaviorlibrary;

/**
 * Records of the behaviour library as lists show them.
 */
public class RCBehaviorRecordDTO {

    /**
     * A run (conduct 2001) or ride (2003): start time yyyyMMddHHmmss, minutes, km, pace in seconds
     * a km, environment 1 indoor / 2 outdoor / -1 unknown, is_active 0 for a record that doesn't count.
     */
    public static class RCRunDTO {
        /**
         * No setter assigns these fields, so only a reflective reader fills them, and a field's
         * name is what binds it to the data.
         */
        private int conduct_id;
        private long data_time;
        /**
         * device_name starts as "" and environment as -1, so a record without those keys reads as
         * having no name and an unknown environment.
         */
        private String device_name = "";
        private double distance;
        private int environment = -1;
        private int is_active;
        /**
         * For example, a pace of 300 is 5 minutes a km.
         */
        private int pace;
        private int time;

        public int getConduct_id() {
            return conduct_id;
        }

        public long getData_time() {
            return data_time;
        }

        public String getDevice_name() {
            return device_name;
        }

        public double getDistance() {
            return distance;
        }

        public int getEnvironment() {
            return environment;
        }

        public int getIs_active() {
            return is_active;
        }

        public int getPace() {
            return pace;
        }

        public int getTime() {
            return time;
        }
    }
}
