/*
 * Bean subclass holding info_id, sub_param and family_user_id as public Strings; info_id and
 * sub_param have getters and setters, while family_user_id has only a setter, so it can be read
 * only through the field.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

public class BeanPutMessageAccredit extends Bean {

    public String info_id;
    public String sub_param;
    public String family_user_id;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getSub_param() {
        return sub_param;
    }

    public void setSub_param(String sub_param) {
        this.sub_param = sub_param;
    }

    public void setFamily_user_id(String family_user_id) {
        this.family_user_id = family_user_id;
    }
}
