/*
 * Bean carrying three string values, hv, lv and hr, each a public field with a matching getter and
 * setter; nothing here converts or validates them.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

public class BeanPost37 extends Bean {
    public String hv;
    public String lv;
    public String hr;

    public String getHv() {
        return hv;
    }

    public void setHv(String hv) {
        this.hv = hv;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }
}
