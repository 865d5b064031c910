/* Stand-in for the band SDK's BleScanCallback (com.dalrerel.ble.scan). */
package com.dalrerel.ble.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Told each band that the scan finds and the filter lets through.
 */
public interface BleScanCallback {
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
