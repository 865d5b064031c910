/*
 * Request bean whose single task_id string, for example 10, picks the task whose completion-status
 * list is queried.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：0.4.7 查询方案完成状态
 * 当前的方案完成状态列表
 * 需要身份验证 ：是*
 */
public class BeanGetTaskTarget extends Bean {


    /**
     * task_id : 10
     */

    public String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
