/*
 * Holds six values with plain getters and setters that store and return them unchanged: cheng_hu,
 * family_icon and sub_param as strings, focus_user_id and phone as longs, and status as an int.
 * Nothing is validated, so unset strings read as null and unset numbers as 0. The snake_case field
 * names are the keys a reflection-based mapper such as Gson would use.
 */
package com.galrarix.app.healthy.dto;

public class AttentionFamilyDTO {

    private String cheng_hu;
    private String family_icon;
    private long focus_user_id;
    private long phone;
    private int status;
    private String sub_param;

    public String getCheng_hu() {
        return cheng_hu;
    }

    public void setCheng_hu(String cheng_hu) {
        this.cheng_hu = cheng_hu;
    }

    public String getFamily_icon() {
        return family_icon;
    }

    public void setFamily_icon(String family_icon) {
        this.family_icon = family_icon;
    }

    public long getFocus_user_id() {
        return focus_user_id;
    }

    public void setFocus_user_id(long focus_user_id) {
        this.focus_user_id = focus_user_id;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSub_param() {
        return sub_param;
    }

    public void setSub_param(String sub_param) {
        this.sub_param = sub_param;
    }
}
