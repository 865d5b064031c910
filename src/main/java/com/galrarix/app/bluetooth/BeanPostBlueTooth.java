package com.galrarix.app.bluetooth;

import com.galrarix.bean.Bean;

/**
 * 实体-绑定蓝牙设备: the device id, the band's MAC address, and relogin "1" to bind a device again.
 */
public class BeanPostBlueTooth extends Bean {

    /**
     * All three values are sent as strings, and an unset one stays null.
     */
    public String device_id;
    public String mac_addr;
    public String relogin;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public void setRelogin(String relogin) {
        this.relogin = relogin;
    }
}
