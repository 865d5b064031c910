package com.galrarix.deviceplatform.dto.data;

/**
 * A device the user has bound: its name and logo, the family member it measures for
 * (relation_name, "" for the user), and the jump address of its data page.
 */
public class RCDeviceDataListDTO {
    /**
     * All four start as "", so a row built without one of them shows nothing instead of null.
     */
    private String device_logo = "";
    private String device_name = "";
    /**
     * An empty relation_name marks the user's own device.
     */
    private String relation_name = "";
    private String data_url = "";

    public String getDevice_logo() {
        return device_logo;
    }

    public void setDevice_logo(String device_logo) {
        this.device_logo = device_logo;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }
}
