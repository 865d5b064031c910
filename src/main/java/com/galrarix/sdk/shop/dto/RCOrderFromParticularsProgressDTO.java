package com.galrarix.sdk.shop.dto;

import java.io.Serializable;

/** One step of an order's progress: what happened and when (yyyyMMddHHmmss). */
public class RCOrderFromParticularsProgressDTO implements Serializable {
    private String order_desc;
    /**
     * Digits yyyyMMddHHmmss as one number: fourteen digits fit in a long but not in an int; 0
     * while unset.
     */
    private long order_time;

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }
}
