/*
 * Carries a single task_id string as an RCBean, through a public field or accessors.
 */
package com.galrarix.app.task.bean;

import com.galrarix.lib.base.network.RCBean;

public class BeanGetHealthTaskParticulars extends RCBean {

    public String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
