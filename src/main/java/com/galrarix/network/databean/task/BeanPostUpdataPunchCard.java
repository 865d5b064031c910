package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * Request that checks a task in for today.
 */
public class BeanPostUpdataPunchCard extends Bean {

    public String task_id;
    /**
     * Both ids are needed to name which target is checked in.
     */
    public String target_id;

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }
}
