/*
 * Carries one entry of the task component library as a serializable bean with only getters and
 * setters, covering the task's identity, display text and images, its period, limit and reminder
 * message, and several integer status codes. Every field starts at Java's default of 0 or null
 * except status, which starts at 1.
 */
package com.galrarix.app.tasklibrary.dto;

import java.io.Serializable;

/**
 * 任务组件库实体
 */
public class TaskLibraryTasksDTO implements Serializable {
    /**
     * circle_id and period_id are plain ints with no validation, so 0 can mean either never set or
     * sent as 0.
     */
    private int circle_id;
    private int period_id;
    private int limit;
    private String remindMsg;
    /**
     * Because status defaults to 1, an instance whose status is never set reads as already set
     * rather than not set.
     */
    private int status=1;//0=未设置  1=已设置  -1=个性化
    /**
     * Three codes share this int, so a test like != 0 treats the -1 code the same as 1.
     */
    private int task_is_doing;//是否正在进行 1=是 0=否  -1=定向  *
    private int task_id;//任务id *
    private String task_name;
    private String task_html;//大图 *
    private String task_icon;//icon*
    private int task_count;//组件库数量*
    /**
     * Two sets of meanings are recorded for this code; the class stores the int unchanged and
     * applies neither.
     */
    private int task_default;//是否默认组件 0=否，1=未参加 2=已参加* //1=未参加 2=已参加 ，之类数据为预留提醒设置*
    private String task_title;//标题 N
    private int task_is_new;//是否为最新1=是 0=否 N

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(int period_id) {
        this.period_id = period_id;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTask_is_doing() {
        return task_is_doing;
    }

    public void setTask_is_doing(int task_is_doing) {
        this.task_is_doing = task_is_doing;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_html() {
        return task_html;
    }

    public void setTask_html(String task_html) {
        this.task_html = task_html;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public void setTask_icon(String task_icon) {
        this.task_icon = task_icon;
    }

    public int getTask_count() {
        return task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }

    public int getTask_default() {
        return task_default;
    }

    public void setTask_default(int task_default) {
        this.task_default = task_default;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public int getTask_is_new() {
        return task_is_new;
    }

    public void setTask_is_new(int task_is_new) {
        this.task_is_new = task_is_new;
    }
}
