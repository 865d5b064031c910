/*
 * Integer error codes for Wi-Fi configuration failures, numbered consecutively from 300000.
 */
package com.galrarix.deviceplatform.device.wifi.listener;

public interface RCWifiError {

    int ERROR_PHONE_NOT_SUPPORT = 300000;
    int ERROR_CONFIG_TIME_OUT = 300001;
    int ERROR_WIFI_CONFIG = 300002;
}
