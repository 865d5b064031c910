package com.galrarix.app.task.request;

import com.galrarix.app.task.request.listener.RCHealthAllTaskListener;
import com.galrarix.app.task.request.listener.RCHealthTaskParticularsListener;
import com.galrarix.app.task.request.listener.RCHealthTaskPlanListener;
import com.galrarix.lib.base.network.IRCPostListener;

/**
 * Task-plan requests; all results arrive asynchronously through the listener.
 */
public interface RCHealthTaskRequest {
    /**
     * 获取全部任务
     *
     * @param listener
     */
    void getAllTaskData(RCHealthAllTaskListener listener);

    /**
     * 获取当前任务
     *
     * @param listener
     */
    void getTaskPlanData(RCHealthTaskPlanListener listener);

    /**
     * 获取任务详情
     * @param id
     * @param listener
     */
    void getTaskParticulars(int id,RCHealthTaskParticularsListener listener);

    /**
     * 定时打卡
     * @param task_id
     * @param listener
     */
    void postTaskData(int task_id,IRCPostListener listener);

    /**
     * 立即捕捉
     * @param task_id
     * @param listener
     */
    void postTaskCoin(int task_id,IRCPostListener listener);

    /**
     * 计划状态变更
     * @param status
     * @param plan_id
     * @param listener
     */
    void putTaskPlanChange(int status,int plan_id,IRCPostListener listener);
}
