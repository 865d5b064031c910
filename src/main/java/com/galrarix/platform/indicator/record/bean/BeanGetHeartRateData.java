package com.galrarix.platform.indicator.record.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * Request parameters for one day of heart rate samples; date is a yyyyMMdd day.
 */
public class BeanGetHeartRateData extends BasePlatformBean {
    /**
     * Text that must already be a yyyyMMdd day; the bean does no checking.
     */
    public String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
