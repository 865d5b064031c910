package com.galrarix.app.my.dto;

import java.io.Serializable;

/**
 * Bluetooth details of a device that can be bound.
 */
public class MyDeviceBlueToothDTO implements Serializable {
    /**
     * All four fields are text, including version, and nothing here parses or checks them. Unset
     * ones read null. Serializable, so a device can travel in an Intent or Bundle extra.
     */
    private String device_name;
    private String display_name;
    private String protocol;
    private String version;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
