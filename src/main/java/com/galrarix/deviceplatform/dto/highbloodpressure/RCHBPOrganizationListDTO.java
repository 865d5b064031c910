/*
 * Holds one organization entry (numeric id, name, icon string and Android URL string) with plain
 * getters and setters and no checks.
 */
package com.galrarix.deviceplatform.dto.highbloodpressure;

public class RCHBPOrganizationListDTO {

    /**
     * org_id is a primitive int, so an unset id reads as 0 rather than null.
     */
    private int org_id;
    private String org_name;
    private String org_icon;
    private String android_url;

    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getOrg_icon() {
        return org_icon;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOrg_icon(String org_icon) {
        this.org_icon = org_icon;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }
}
