package com.galrarix.deviceplatform.dto.data;

/**
 * A wristband the user has bound: its model id, name and Bluetooth address (device_no).
 */
public class RCDeviceAlreadyBindDTO {
    /**
     * device_id names the model and is the same for every band of that model. Only device_no tells
     * one band from another.
     */
    private int device_id;
    private String device_name;
    private String device_no;

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }
}
