package com.galrarix.deviceplatform.config;

import com.galrarix.deviceplatform.app.scene.utils.RCSceneUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;

/**
 * What an instruction to a bound Bluetooth device needs: the device number (address) under which
 * the user bound that model.
 */
public class DeviceConfig {

    /**
     * The device number of the bound device of model deviceId, or "" when none is bound.
     */
    public static String getConfig(int deviceId) {
        // The null context is never read. When two bands of the same model are bound, the one
        // stored first is returned.
        for (RCDeviceAlreadyBindDTO device : RCSceneUtil.getBindDeviceList(null)) {
            if (device.getDevice_id() == deviceId) {
                return device.getDevice_no();
            }
        }
        return "";
    }
}
