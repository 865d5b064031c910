/*
 * Holds one device kind for a list heading: its display name and its id, both kept as strings.
 */
package com.galrarix.app.homepage.dto;

/**
 * 类描述：仪器列表显示的类
 */
public class DeviceListTitleDTO {
    private String device_kind_name;
    /**
     * The id is a string, so any comparison with a numeric id needs a conversion.
     */
    private String device_kind_id;

    public String getDevice_kind_name() {
        return device_kind_name;
    }

    public void setDevice_kind_name(String device_kind_name) {
        this.device_kind_name = device_kind_name;
    }

    public String getDevice_kind_id() {
        return device_kind_id;
    }

    public void setDevice_kind_id(String device_kind_id) {
        this.device_kind_id = device_kind_id;
    }
}
