/*
 * Builds the device-list jump URL; e.g. 4011 ends in {"from_id":1000,"indicator_id":4011}.
 */
package com.galrarix.platform.indicator;

public class RCIndicatorConfig {

    public static String jumpDeviceURL(int indicatorType) {
        String url = "rctp://android##com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity##"
                + "{\"from_id\":1000,\"indicator_id\":" + indicatorType + "}";
        return url;
    }
}
