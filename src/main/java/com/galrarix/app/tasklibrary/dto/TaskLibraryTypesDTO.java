package com.galrarix.app.tasklibrary.dto;

/**
 * A type of the task library (a group of its list); its tasks are kept by type id.
 */
public class TaskLibraryTypesDTO {

    /**
     * Its tasks are keyed by this id.
     */
    private int type_id;
    private String type_name;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
