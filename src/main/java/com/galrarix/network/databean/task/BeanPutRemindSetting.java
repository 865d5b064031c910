package com.galrarix.network.databean.task;

import com.galrarix.bean.Bean;

/**
 * 文件描述：01.1.5 创建推送
 * 根据用户的方案配置ID，产生推送信息，并记录入数据库
 * 需要身份验证 ：是*
 */
public class BeanPutRemindSetting extends Bean {

    /**
     * ct : t
     * task_id :
     * target_id :
     * remind_time : 0400|0500
     * voice_id : 0|1|56688
     * days : 1010101
     */

    public String ct;//采取动作(t:集团,v:用户)
    public String task_id;//方案配置ID   是  int  N
    public String remind_time = "0000";//开启时间  是  String
    public String voice_id = "-1";//声音  是  String  开启为0，关闭为-1,其他为声音对号
    public String days = "0000000";//星期有效 （0表示该天开启，1表示关闭）  是  Sting
    public String target_id;

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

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

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public String getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(String voice_id) {
        this.voice_id = voice_id;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
