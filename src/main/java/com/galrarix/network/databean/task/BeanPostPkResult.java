/*
 * Request bean submitting a PK outcome: the task ID, the opponent's user ID and a win flag, all
 * kept as strings.
 */
package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：0.3.6 PK提交结果
 */
public class BeanPostPkResult extends Bean {

    /**
     * task_id : 任务ID
     * pk_user : 游戏用户ID
     * is_win : 胜利(1)或失败(0)
     */

    public String task_id;
    public String pk_user;
    /**
     * The doc gives 1 for a win and 0 for a loss; any other string is stored unchanged.
     */
    public String is_win;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getPk_user() {
        return pk_user;
    }

    public void setPk_user(String pk_user) {
        this.pk_user = pk_user;
    }

    public String getIs_win() {
        return is_win;
    }

    public void setIs_win(String is_win) {
        this.is_win = is_win;
    }
}
