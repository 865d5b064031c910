package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * Request of a page of messages of one type.
 */
public class BeanGetMessageData extends Bean {

    public String pn;
    /**
     * The type is sent as text, like the page field.
     */
    public String type;

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
