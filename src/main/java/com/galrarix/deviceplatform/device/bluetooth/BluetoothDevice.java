package com.galrarix.deviceplatform.device.bluetooth;

import com.galrarix.deviceplatform.device.bluetooth.listener.RCBluetoothGetDataListener;

/**
 * A bound Bluetooth device of one model, driven through its maker's SDK.
 */
public abstract class BluetoothDevice {

    /**
     * The link state as the SDK reports it at the moment of the call.
     */
    public abstract boolean isConnected();

    /**
     * Sends instruct (RCDeviceConfigUtil.INSTRUCT_*) to the device at address deviceNo.
     */
    public abstract void sendInstruct(RCBluetoothGetDataListener listener, String deviceNo, int instruct);
}
