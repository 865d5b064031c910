package com.galrarix.platform.indicator.record.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * Request parameters for one page of an indicator's history.
 */
public class BeanGetIndicatorData extends BasePlatformBean {
    /**
     * All three are text and null until set. pn names the page, as pn does for conduct record
     * lists.
     */
    public String user_id;
    public String device_id;
    public String pn;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
