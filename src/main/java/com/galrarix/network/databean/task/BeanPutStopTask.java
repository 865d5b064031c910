package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * Request that stops a task target.
 */
public class BeanPutStopTask extends Bean {

    public String task_id;
    /**
     * Only the given target stops; the task id names the task it belongs to.
     */
    public String target_id;

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }
}
