package com.galrarix.deviceplatform.device.bluetooth;

import android.content.Context;

/**
 * Which SDK drives which device model, and the instructions a device takes.
 */
public class RCDeviceConfigUtil {
    /** Connect, and answer with nothing once connected. */
    public static final int INSTRUCT_CONNECT = 20004;
    /** Read the heart rate now: answers [{"heart": n}]. */
    public static final int INSTRUCT_HEART = 20005;

    /**
     * The device for deviceId, or null where no SDK drives that model.
     */
    public static BluetoothDevice getBluetoothImpl(Context context, int deviceId) {
        return null;
    }
}
