package com.galrarix.deviceplatform.dto.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A device several people measure with, and the last measurement of each of them.
 */
public class RCDeviceMultiDataDetailsDTO {
    private String device_name;
    /**
     * This starts empty and has no setter. The getter returns the list that is held, so adding to
     * it changes this record.
     */
    private List<UsersDTO> users = new ArrayList<>();

    public String getDevice_name() {
        return device_name;
    }

    public List<UsersDTO> getUsers() {
        return users;
    }

    /**
     * One person's last measurement: rights 1 when the user may see it; test_time -1 when there is
     * none; url opens the person's figures.
     */
    public static class UsersDTO {
        /**
         * There are only getters, so every field comes from the data. test_time stays -1 when the
         * data gives no time for the person.
         */
        private int rights;
        private String icon;
        private String type_name;
        private String value;
        private String unit;
        private long test_time = -1;
        private String url;

        public int getRights() {
            return rights;
        }

        public String getIcon() {
            return icon;
        }

        public String getType_name() {
            return type_name;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public long getTest_time() {
            return test_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
