/*
 * Request bean uploading a walking step count for a task and plan, with a goal-reached flag; every
 * value is a string, and nothing is parsed or checked here.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：？0.4.13 提交行走数据
 * 根据测量的行走数据，完成自动下载
 * 需要身份验证 ：是*
 */
public class BeanPostStepData extends Bean {


    /**
     * task_id : 任务ID
     * target_id : 计划ID
     * is_full : 是否达到目标(1或0)  对于部分已经完成目标的用户，不再上传，防止多次
     * steps : 本次步数
     */

    public String task_id;
    public String target_id;
    /**
     * 1 or 0 for whether the goal was reached; per the doc, users already at their goal should not
     * upload again, which avoids repeated submissions.
     */
    public String is_full;
    /**
     * Steps counted in this upload only, per the doc.
     */
    public String steps;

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

    public String getIs_full() {
        return is_full;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }
}
