package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * Request that opens ("1") or closes ("0") a task reminder, named by its create time ct.
 */
public class BeanPutRemindStatus extends Bean {

    public String task_id;
    public String target_id;
    /**
     * ct, together with the task and target ids, names one reminder.
     */
    public String ct;
    /**
     * status is text, so it holds the string "1" or "0", not a number.
     */
    public String status;

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
