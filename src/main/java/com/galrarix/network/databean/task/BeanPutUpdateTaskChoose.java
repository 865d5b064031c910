package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * Request that changes the target of a task.
 */
public class BeanPutUpdateTaskChoose extends Bean {

    public int task_id;
    /**
     * int fields, so unset values stay 0, as in BeanPostSaveTaskChoose.
     */
    public int new_target;

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setNew_target(int new_target) {
        this.new_target = new_target;
    }
}
