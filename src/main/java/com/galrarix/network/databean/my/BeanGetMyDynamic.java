package com.galrarix.network.databean.my;

import com.galrarix.bean.Bean;

/**
 * Request of a user's task posts.
 */
public class BeanGetMyDynamic extends Bean {

    /**
     * Names whose posts are asked; null until set.
     */
    public String user_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
