package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：？？？0.4.5 获取PK基础数据 服务器存在两个方案的PK信息，需要在方案执行中心PKID的前端客户端完成信息展示
 * 如未查到数据，前端客户端闭合次入口
 * 如查到数据，则显示默认界面，客户端发起PK邀请后，等待对方同意，等待时间3天。 若3天后，对方未回复，自动结束。
 * 需要身份验证 ：是*
 */
public class BeanGetPKBase extends Bean {


    /**
     * task_id : 任务ID
     */

    public String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
