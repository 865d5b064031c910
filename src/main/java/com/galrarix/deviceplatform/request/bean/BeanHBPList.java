package com.galrarix.deviceplatform.request.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * A page (pn) of a list of the high blood pressure service.
 */
public class BeanHBPList extends BasePlatformBean {
    /**
     * Sent as text; "0" asks for the first page of 20.
     */
    public String pn;
}
