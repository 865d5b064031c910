package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * Request of the PK opponents for a task, with the user's data.
 */
public class BeanGetUserPK extends Bean {

    public String task_id;
    /**
     * The user's data goes as a single String; its format is left to the caller.
     */
    public String task_data;

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_data(String task_data) {
        this.task_data = task_data;
    }
}
