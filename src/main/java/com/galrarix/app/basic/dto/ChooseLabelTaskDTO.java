package com.galrarix.app.basic.dto;

/**
 * A task suggested for the labels picked at registration.
 */
public class ChooseLabelTaskDTO {
    /**
     * This class isn't Serializable, unlike the other DTOs, so it can't go into an intent as a
     * Serializable extra. ChooseLabelTask lists only target_desc.
     */
    private int task_id;
    private int target_id;
    private int target_type_id;
    private String target_desc;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getTarget_type_id() {
        return target_type_id;
    }

    public void setTarget_type_id(int target_type_id) {
        this.target_type_id = target_type_id;
    }

    public String getTarget_desc() {
        return target_desc;
    }

    public void setTarget_desc(String target_desc) {
        this.target_desc = target_desc;
    }

}
