/* Stand-in for the band SDK's BleManager (com.dalrerel.ble). */
package com.dalrerel.ble;

import com.dalrerel.ble.x.request.XRequest;

/**
 * One connection to a band: requests are sent one after another.
 */
public interface BleManager {

    void connect(String address, BLEInitCallback callback);

    boolean isConnected();

    void addRequest(XRequest request);

    void quit();
}
