package com.galrarix.platform.conduct.suggest.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * Request parameters for a suggestion: a conduct category or an indicator.
 */
public class BeanSuggest extends BasePlatformBean {
    /**
     * Both ids are text and stay null until set; a request about one may leave the other unset.
     */
    public String base_type_id;
    public String indicator_id;

    public String getBase_type_id() {
        return base_type_id;
    }

    public void setBase_type_id(String base_type_id) {
        this.base_type_id = base_type_id;
    }

    public String getIndicator_id() {
        return indicator_id;
    }

    public void setIndicator_id(String indicator_id) {
        this.indicator_id = indicator_id;
    }
}
