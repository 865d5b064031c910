package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * Request that adds a task with the chosen target.
 */
public class BeanPostSaveTaskChoose extends Bean {

    /**
     * ints, unlike most requests, so an id never set stays 0 rather than null.
     */
    public int task_id;
    public int target_id;

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }
}
