/*
 * Request bean with one task_id string, for example 10, selecting a single task configuration
 * whose content is returned.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：0.4.3 获取单方案内容
 * 根据方案配置ID来显示单个方案内容。
 * 需要身份验证 ：是*
 */
public class BeanGetTaskSingle extends Bean {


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
