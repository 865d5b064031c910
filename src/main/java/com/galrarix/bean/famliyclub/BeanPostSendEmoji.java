/*
 * Carries an emoji send request that names a family user, a template and a date, all as strings.
 * Bean's constructor fills in the base URL, blank p_token and API method.
 */
package com.galrarix.bean.famliyclub;

import com.galrarix.bean.Bean;

/**
 * 实体-发表情(叮当宠物)
 */
public class BeanPostSendEmoji extends Bean {
    /**
     * data_time : 2016-11-29
     * family_user_id : 25
     * template_id : 89
     */

    public String data_time;
    /**
     * The ids are kept as strings even though the samples are numeric, so no number parsing
     * happens here.
     */
    public String family_user_id;
    public String template_id;

    public String getData_time() {
        return data_time;
    }

    public String getFamily_user_id() {
        return family_user_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setFamily_user_id(String family_user_id) {
        this.family_user_id = family_user_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }
}
