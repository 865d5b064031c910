package com.galrarix.deviceplatform.device.bluetooth.listener;

import org.json.JSONArray;

/**
 * Progress of one instruction sent to a Bluetooth device: started, answered with data, or failed.
 */
public interface RCBluetoothGetDataListener {
    void getDataStart();

    void dataInfo(JSONArray data);

    /**
     * The code is the SDK's failure mode or the instruction, depending on where the error arose.
     */
    void getDataError(int code, String error_info);
}
