/*
 * Holds one date's task progress as read from the task/data response, filled field by field
 * through setters and read back through getters. Every numeric field starts at zero, so a date
 * with no server entry reads as zero progress.
 */
package com.galrarix.app.task.dto;

/**
 * 任务数据
 */
public class StepTaskInfoDTO {

    private int target_id = 0;//目标ID
    private int target_value = 0;//目标值
    private int data = 0;//实际踩到的值
    private int coin_num = 0;//可以赚取的最大数量
    private int coin_get = 0;//已经获得的数量
    /**
     * A yyyyMMdd date stored as a number, taken from the list of requested dates rather than from
     * the response body.
     */
    private long record_date;
    /**
     * Set from the integer under key a in the response and kept as an int, not a boolean.
     */
    private int arrived = 0;
    /**
     * Has no initializer, so it is 0 until setTask_id runs.
     */
    private int task_id;
    /**
     * Distance and calories are rounded with DYJavaUtil.formatDecimals when read in TaskOperation; 0
     * when absent.
     */
    private float distance = 0.0f;
    private float cal = 0.0f;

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

    public int getTarget_value() {
        return target_value;
    }

    public void setTarget_value(int target_value) {
        this.target_value = target_value;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }

    public int getCoin_get() {
        return coin_get;
    }

    public void setCoin_get(int coin_get) {
        this.coin_get = coin_get;
    }

    public long getRecord_date() {
        return record_date;
    }

    public void setRecord_date(long record_date) {
        this.record_date = record_date;
    }

    public int getArrived() {
        return arrived;
    }

    public void setArrived(int arrived) {
        this.arrived = arrived;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCal() {
        return cal;
    }

    public void setCal(float cal) {
        this.cal = cal;
    }
}
