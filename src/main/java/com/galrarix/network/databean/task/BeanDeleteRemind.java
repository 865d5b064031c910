/*
 * Request bean naming a reminder to delete by its task configuration ID and plan ID, plus an
 * action code; all three stay strings, with no defaults or checks.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：01.1.7 删除单个方案提醒 删除指定的方案执行提醒，
 * 删除完成后返回结果 (根据方案配置ID（task_id）来删除用户的手机本地推送信息)
 * 需要身份验证 ：是*
 */
public class BeanDeleteRemind extends Bean {


    /**
     * task_id : 方案配置ID
     * target_id : 计划ID
     * ct : t 采取动作(t:集团,v:用户)
     */

    public String task_id;
    public String target_id;
    /**
     * Per the field doc, t means the group acts and v means the user acts; other values are stored
     * unchanged.
     */
    public String ct;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
