/*
 * Carries plan_id and status, both as strings, in an RCBean, while the DTOs hold task_plan_id as
 * an int.
 */
package com.galrarix.app.task.bean;

import com.galrarix.lib.base.network.RCBean;

public class BeanPutTaskPlanChange extends RCBean {

    public String plan_id;
    public String status;

    public String getPlan_id() {
        return plan_id;
    }

    public String getStatus() {
        return status;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
