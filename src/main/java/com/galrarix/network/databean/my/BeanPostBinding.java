package com.galrarix.network.databean.my;

import com.galrarix.bean.Bean;

/**
 * Request that binds a device with the code the device page gave.
 */
public class BeanPostBinding extends Bean {

    public String code;
    public String device_id;
    /**
     * relogin is text like the rest and stays null unless set.
     */
    public String relogin;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setRelogin(String relogin) {
        this.relogin = relogin;
    }
}
