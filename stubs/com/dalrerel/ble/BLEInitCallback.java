/* Stand-in for the band SDK's BLEInitCallback (com.dalrerel.ble). */
package com.dalrerel.ble;

/**
 * Result of BleManager.connect: onSuccess once the band is ready for requests.
 */
public interface BLEInitCallback {
    int FAILURE_NO_BLUETOOTH = 1;
    int FAILURE_CONNECT = 2;
    int FAILURE_NO_SERVICE = 3;

    boolean onFailure(int mode);

    void onSuccess();
}
