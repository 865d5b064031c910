/*
 * Holds one parent type entry: binding flag, phone, related user, type name and type id.
 */
package com.galrarix.app.homepage.dto;

public class HomeParentTypeDTO {
    /**
     * An int flag rather than a boolean.
     */
    private int is_bind;
    /**
     * The phone is stored as a long here, while the other DTOs keep it as a String, so leading
     * zeros or symbols cannot be held.
     */
    private long phone;
    private long related_user;
    private String type_name;
    private int type_id;

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public long getRelated_user() {
        return related_user;
    }

    public void setRelated_user(long related_user) {
        this.related_user = related_user;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }


}
