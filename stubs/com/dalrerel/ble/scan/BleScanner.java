/* Stand-in for the band SDK's BleScanner (com.dalrerel.ble.scan). */
package com.dalrerel.ble.scan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Scans for bands whose name starts with one of the filter's conditions.
 */
public class BleScanner {
    private final Application application;
    private String[] conditions = new String[0];
    private BluetoothAdapter.LeScanCallback leScanCallback;

    public BleScanner(Application application) {
        this.application = application;
    }

    public void filter(String... condition) {
        conditions = condition == null ? new String[0] : condition;
    }

    public void startLeScan(Context context, final BleScanCallback scanCallback) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        stopLeScan();
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (accept(device.getName())) {
                    scanCallback.onLeScan(device, rssi, scanRecord);
                }
            }
        };
        adapter.startLeScan(leScanCallback);
    }

    public void stopLeScan() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null && leScanCallback != null) {
            adapter.stopLeScan(leScanCallback);
        }
        leScanCallback = null;
    }

    private boolean accept(String name) {
        if (conditions.length == 0) {
            return true;
        }
        for (String condition : conditions) {
            if (name != null && name.startsWith(condition)) {
                return true;
            }
        }
        return false;
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
