package com.galrarix.network.databean.huodong;

import com.galrarix.bean.Bean;

/**
 * Request of a page of activities.
 */
public class BeanGetHuodongInfo extends Bean {

    public String pn;
    /**
     * type is text and stays null until set.
     */
    public String type;

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
