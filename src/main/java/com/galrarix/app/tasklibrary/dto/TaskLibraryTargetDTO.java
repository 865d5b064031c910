/*
 * Holds one target of a task as a plain serializable bean: its id, description, type, value and
 * unit, the coin count it awards, timing fields and the owning task's id.
 */
package com.galrarix.app.tasklibrary.dto;

import java.io.Serializable;

/**
 * 任务组目标实体
 */
public class TaskLibraryTargetDTO implements Serializable {
    /**
     * Compared with the preselected id in TaskDetailTarget to decide which row starts chosen.
     */
    private int target_id;//目标id*
    private String time;//时间 N
    private String days;//具体日期，如无就返回：非指定日期 N
    private int limit;// limit	完成时间限制，单位：天  1=当周，2=当月  *
    private String target_desc;//目标描述 *
    private int target_type_id;//目标类型 *
    private int coin;// 该当前目标完成后获取的糖豆数 *
    /**
     * Value and unit are kept as text, so any numeric use has to parse them.
     */
    private String target_value;//目标数值 *
    private String target_unit;//目标单位 *
    private String group_name;//组件名称 N
    private int group_id;//组id N
    /**
     * TaskDetailTarget checks this on the first list entry to decide whether to show its sleep
     * note.
     */
    private int task_id;//任务id  N

    /**
     * Returns the raw code as received; no mapping to a period is done here.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }


    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }


    public int getTarget_type_id() {
        return target_type_id;
    }

    public void setTarget_type_id(int target_type_id) {
        this.target_type_id = target_type_id;
    }

    public String getTarget_value() {
        return target_value;
    }

    public void setTarget_value(String target_value) {
        this.target_value = target_value;
    }

    public String getTarget_unit() {
        return target_unit;
    }

    public void setTarget_unit(String target_unit) {
        this.target_unit = target_unit;
    }

    public String getTarget_desc() {
        return target_desc;
    }

    public void setTarget_desc(String target_desc) {
        this.target_desc = target_desc;
    }


}
