package com.galrarix.app.healthy.dto;

/**
 * A family member that a health record can be shared with: the member's user id and how the user
 * calls the member.
 */
public class AddFamilySharedDTO {

    /**
     * type_id is the member's user id as a long, and type_name is the label shown in the grid.
     */
    private long type_id;
    private String type_name;

    public long getType_id() {
        return type_id;
    }

    public void setType_id(long type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
