/*
 * Request bean carrying only a device_id string, the key for looking up the MAC address of a bound
 * smart device.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：根据DeviceId获取绑定智能设备的Mac
 */
public class BeanGetBluetoothMac extends Bean {


    /**
     * device_id : 设备ID
     */

    public String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
