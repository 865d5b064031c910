/*
 * Bean subclass holding one String field, sign_need, which is public and also reachable through
 * its getter and setter.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

public class BeanGetHomeInfo extends Bean {

    public String sign_need;

    public String getSign_need() {
        return sign_need;
    }

    public void setSign_need(String sign_need) {
        this.sign_need = sign_need;
    }
}
