package com.galrarix.app.tasklibrary.dto;

/**
 * A group of a task's targets; its targets are kept by group id.
 */
public class TaskLibraryTargetGroupsDTO {

    /**
     * Its targets are keyed by this id.
     */
    private int group_id;
    private String group_name;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
