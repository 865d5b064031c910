/*
 * Stand-in for the "37" blood pressure meter (a Bluetooth device) and its driver: the meter's SDK in
 * the tree (com.belvetia.open.sdk.bluetooth.BluetoothConnector) stays out of the build, as its
 * protocol and status classes are missing. As no meter can be talked to here, this stand-in reports
 * that none was found; a measurement is refused while unconnected.
 */
package com.galrarix.app.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

public class BloodPressure37Util {

    /** The meter's news: its state (1 connected, 2 starting to connect, 3 connecting), pressures and errors. */
    public interface On37ChangeListener {
        void statusChange(int type);

        void onResultDataChanged(int highBp, int lowBp, int heartRate);

        void onProcessDataChanged(int bloodPressure, int step);

        void exception(int code, String msg);
    }

    public static final int CODE_NO_BLUETOOTH = 1;
    public static final int CODE_NO_METER = 2;
    public static final int CODE_NOT_CONNECTED = 3;

    final On37ChangeListener listener;

    public BloodPressure37Util(Activity activity, On37ChangeListener listener) {
        this.listener = listener;
    }

    public void connect() {
        listener.statusChange(2);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            listener.exception(CODE_NO_BLUETOOTH, "请打开蓝牙");
            return;
        }
        listener.exception(CODE_NO_METER, "未找到血压计");
    }

    public void start() {
        listener.exception(CODE_NOT_CONNECTED, "血压计未连接");
    }

    public void setIsopen(boolean isopen) {
    }
}
