package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * Request of a page of circle posts, after the given message.
 */
public class BeanGetDynamicList extends Bean {

    public String circle_id;
    public String user_id;
    /**
     * Every field is a String, numbers included, and stays null until set.
     */
    public String message_id;
    public String message_sequence;

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setMessage_sequence(String message_sequence) {
        this.message_sequence = message_sequence;
    }
}
