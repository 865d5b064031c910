/*
 * Request bean for fetching task content, carrying task, target and target-type IDs plus two date
 * strings; the doc marks task_id as required, but nothing here enforces it.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：？？？？0.4.1 获取方案内容 通过数据ID查询获取方案相关内容
 * 需要参数：taskID必填
 * 需要身份验证 ：是*
 */
public class BeanGetTaskData extends Bean {


    /**
     * task_id : 673
     * target_id : 214379
     * target_type_id : 123
     * dt : 2014-02-23
     * days : 2014-02-23
     */

    public String task_id;
    public String target_id;
    public String target_type_id;
    public String dt;
    /**
     * Its doc sample is a date string in the same form as dt, not a count; both dates pass through
     * unparsed.
     */
    public String days;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getTarget_type_id() {
        return target_type_id;
    }

    public void setTarget_type_id(String target_type_id) {
        this.target_type_id = target_type_id;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
