/*
 * Carries end_time and pn as strings for a list query; both stay null unless set, and Bean
 * supplies the base request settings.
 */
package com.galrarix.bean.famliyclub;

import com.galrarix.bean.Bean;

/**
 * 实体-计分参加打卡的用户(叮当宠物)
 */
public class BeanGetPKList extends Bean {

    public String end_time;
    public String pn;

    public String getEnd_time() {
        return end_time;
    }

    public String getPn() {
        return pn;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
