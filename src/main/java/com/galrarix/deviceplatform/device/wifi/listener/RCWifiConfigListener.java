/*
 * Callback for the outcome of a Wi-Fi configuration attempt: either an integer error code with a
 * message, or success.
 */
package com.galrarix.deviceplatform.device.wifi.listener;

public interface RCWifiConfigListener {
    void error(int error, String message);

    void configOk();

}
