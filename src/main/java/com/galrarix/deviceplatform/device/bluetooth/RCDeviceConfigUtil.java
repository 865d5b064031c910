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

    /** The Bong wristbands: Bong2P, Bong4. */
    public static final int BONG_2P = 1224001, BONG_4 = 1224002;

    /**
     * The device for deviceId, or null where no SDK drives that model.
     */
    public static BluetoothDevice getBluetoothImpl(Context context, int deviceId) {
        // Both Bong models share one instance, so only one Bong band is linked at a time. Any
        // other model gives null, which deviceIsConnect reads as not connected.
        if (deviceId == BONG_2P || deviceId == BONG_4) {
            return BongBluetoothDevice.getInstance(context);
        }
        return null;
    }
}
