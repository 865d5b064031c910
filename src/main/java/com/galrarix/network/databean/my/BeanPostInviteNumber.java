package com.galrarix.network.databean.my;

import com.galrarix.bean.Bean;

/**
 * Request that fills in a friend's invite code.
 */
public class BeanPostInviteNumber extends Bean {

    /**
     * The friend's code, stored as given.
     */
    public String code;

    public void setCode(String code) {
        this.code = code;
    }
}
