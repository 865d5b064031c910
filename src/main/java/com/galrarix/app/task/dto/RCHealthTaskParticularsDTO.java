/*
 * Holds the details of one task as plain fields with getters, setters and no validation, so unset
 * ints read 0 and unset strings read null. It repeats all thirteen fields of
 * RCHealthTaskPlanDTO.TaskPlanDTO and adds four: is_clock_in, status_name, status_url and
 * weight_scope.
 */
package com.galrarix.app.task.dto;

public class RCHealthTaskParticularsDTO {

    /**
     * is_clock_in is an int flag with no range check.
     */
    private int is_clock_in;
    private int person_num;
    /**
     * status keeps the numeric value, while status_name and status_url are separate strings;
     * nothing here keeps the three consistent.
     */
    private int status;
    private String status_name;
    private String status_url;
    /**
     * target_data and target_related are ints, so fractional targets cannot be stored; unit is a
     * separate string.
     */
    private int target_data;
    private int target_related;
    private String task_alias;
    /**
     * task_coin is an int count, the same type as catched_coin and total_coin in
     * RCHealthTaskPlanDTO.
     */
    private int task_coin;
    /**
     * task_id is an int here, while BeanGetHealthTaskParticulars holds task_id as a String, so
     * moving a value between them needs a conversion.
     */
    private int task_id;
    private String task_img;
    private String task_name;
    private int task_plan_id;
    private String task_suggest;
    private String unit;
    /**
     * user_id is the only long field, matching the long user_id in the other task DTOs.
     */
    private long user_id;
    private String weight_scope;

    public int getIs_clock_in() {
        return is_clock_in;
    }

    public int getPerson_num() {
        return person_num;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getStatus_url() {
        return status_url;
    }

    public int getTarget_data() {
        return target_data;
    }

    public int getTarget_related() {
        return target_related;
    }

    public String getTask_alias() {
        return task_alias;
    }

    public int getTask_coin() {
        return task_coin;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getTask_img() {
        return task_img;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getTask_plan_id() {
        return task_plan_id;
    }

    public String getTask_suggest() {
        return task_suggest;
    }

    public String getUnit() {
        return unit;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getWeight_scope() {
        return weight_scope;
    }

    public void setIs_clock_in(int is_clock_in) {
        this.is_clock_in = is_clock_in;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setStatus_url(String status_url) {
        this.status_url = status_url;
    }

    public void setTarget_data(int target_data) {
        this.target_data = target_data;
    }

    public void setTarget_related(int target_related) {
        this.target_related = target_related;
    }

    public void setTask_alias(String task_alias) {
        this.task_alias = task_alias;
    }

    public void setTask_coin(int task_coin) {
        this.task_coin = task_coin;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_img(String task_img) {
        this.task_img = task_img;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTask_plan_id(int task_plan_id) {
        this.task_plan_id = task_plan_id;
    }

    public void setTask_suggest(String task_suggest) {
        this.task_suggest = task_suggest;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setWeight_scope(String weight_scope) {
        this.weight_scope = weight_scope;
    }
}
