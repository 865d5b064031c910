/*
 * Mutable holder pairing a Bluetooth device's name with its display name. Its snake_case accessors
 * mirror the fields, and unset values read as null.
 */
package com.galrarix.deviceplatform.dto.data;

public class RCDeviceBlueToothDetailsDTO {
    private String device_name;
    private String display_name;

    public String getDevice_name() {
        return device_name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
