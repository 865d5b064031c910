/*
 * Holds one task plan as listed by TaskAllPlanListAdapter, which reads only the image URL and the
 * status; the other fields are plain values with getters, setters and no checks.
 */
package com.galrarix.app.task.dto;

public class RCHealthAllTaskDTO {

    private long start_time;
    /**
     * The adapter treats 1 and 2 as the two badge states and hides the badge for any other value,
     * including the default 0.
     */
    private int status;
    private String task_plan_detail;
    /**
     * This has the same name and int type as task_plan_id in the other task DTOs.
     */
    private int task_plan_id;
    private String task_plan_image;
    private String task_plan_name;
    private long user_id;

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTask_plan_detail() {
        return task_plan_detail;
    }

    public int getTask_plan_id() {
        return task_plan_id;
    }

    public String getTask_plan_image() {
        return task_plan_image;
    }

    public String getTask_plan_name() {
        return task_plan_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_plan_detail(String task_plan_detail) {
        this.task_plan_detail = task_plan_detail;
    }

    public void setTask_plan_id(int task_plan_id) {
        this.task_plan_id = task_plan_id;
    }

    public void setTask_plan_image(String task_plan_image) {
        this.task_plan_image = task_plan_image;
    }

    public void setTask_plan_name(String task_plan_name) {
        this.task_plan_name = task_plan_name;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
