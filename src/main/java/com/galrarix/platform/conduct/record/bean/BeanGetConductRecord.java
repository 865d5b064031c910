package com.galrarix.platform.conduct.record.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * Request parameters of the conduct records: the conduct (2021 diet, 2002 sleep), a page or a day.
 */
public class BeanGetConductRecord extends BasePlatformBean {
    /**
     * Ids go as text, e.g. "2021" for diet.
     */
    public String conduct_id;
    public String pn;
    /**
     * Set for the records of one day rather than a page.
     */
    public String date;

    public String getConduct_id() {
        return conduct_id;
    }

    public void setConduct_id(String conduct_id) {
        this.conduct_id = conduct_id;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
