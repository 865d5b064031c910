/*
 * Request bean with a single task_id string, the task configuration ID whose selectable content is
 * queried.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：0.4.7 查询方案的可供选择的内容
 * 查询方案的可供选择的内容
 * 需要身份验证 ：是*
 */
public class BeanGetSelectData extends Bean {


    /**
     * task_id : 方案配置ID
     */

    public String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
