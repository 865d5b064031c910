package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * Request of a page of a post's comments.
 */
public class BeanGetComment extends Bean {

    /**
     * Circle and post together name the post whose comments are asked.
     */
    public String circle_id;
    public String message_id;
    public String pn;

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
