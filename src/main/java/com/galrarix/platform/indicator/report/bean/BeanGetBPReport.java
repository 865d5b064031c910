/*
 * Holds four string values on top of BasePlatformBean: a conduct id, an indicator id, pn and a
 * report id. The fields are public and also have plain getters and setters, so direct access and
 * the accessors read and write the same values.
 */
package com.galrarix.platform.indicator.report.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

public class BeanGetBPReport extends BasePlatformBean{

    /**
     * These names match the parameters of RCIndicatorRequest.poostTargetWeightData.
     */
    public String conduct_id;
    public String indicator_id;
    public String pn;
    public String report_id;

    public String getConduct_id() {
        return conduct_id;
    }

    public void setConduct_id(String conduct_id) {
        this.conduct_id = conduct_id;
    }

    public String getIndicator_id() {
        return indicator_id;
    }

    public void setIndicator_id(String indicator_id) {
        this.indicator_id = indicator_id;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }
}
