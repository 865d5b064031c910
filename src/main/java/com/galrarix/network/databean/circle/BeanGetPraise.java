package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * Request of a page of a post's likes.
 */
public class BeanGetPraise extends Bean {

    /**
     * Likes are asked by post alone, with no circle id.
     */
    public String message_id;
    public String pn;

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
