package com.galrarix.network.databean.huodong;

import com.galrarix.bean.Bean;

/**
 * Request of a page of activities.
 */
public class BeanGetHuodongInfo extends Bean {

    public String pn;

    public void setPn(String pn) {
        this.pn = pn;
    }
}
