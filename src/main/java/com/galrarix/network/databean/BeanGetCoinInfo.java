/*
 * Bean subclass holding one string field, pn, with a plain getter and setter.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

public class BeanGetCoinInfo extends Bean {
    public String pn;


    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
