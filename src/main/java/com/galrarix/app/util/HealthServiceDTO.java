/*
 * Carries one health service entry: its name, image and link, a numeric type, a description and
 * the parameters it still needs. ServiceUtil.ServiceJump reads showUrl, missParams and servicename
 * to decide how the service is opened.
 */
package com.galrarix.app.util;

public class HealthServiceDTO {
    private int type;
    private String showUrl;
    private String servicename;
    private String imageUrl;
    /**
     * ServiceUtil only inspects the first element, treating "mobile" or "phone" as a missing bound
     * phone number.
     */
    private String[] missParams;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public HealthServiceDTO() {

    }


    /**
     * desc is not set here and stays null until setDesc is called.
     */
    public HealthServiceDTO(String servicename, String imageUrl, String showUrl, int type, String[] missParams) {

        this.servicename = servicename;
        this.imageUrl = imageUrl;
        this.showUrl = showUrl;
        this.type = type;
        this.missParams = missParams;
    }

    public String[] getMissParams() {
        return missParams;
    }

    public void setMissParams(String[] missParams) {

        this.missParams = missParams;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }


}
