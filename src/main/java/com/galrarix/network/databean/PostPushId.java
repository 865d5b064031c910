/*
 * Bean subclass carrying one String, registration_id, as a public field with a plain getter and
 * setter.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

public class PostPushId extends Bean {

    public String registration_id;

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

}
