/*
 * Holds one family user id, as a string, for a follow request; Bean supplies the URL, blank
 * p_token and API method.
 */
package com.galrarix.bean.healthy;

import com.galrarix.bean.Bean;

/**
 * 实体-添加--点击关注家人的user_id
 */
public class BeanAttentionFamilyUserId extends Bean {

    /**
     * family_user_id : 8
     */

    public String family_user_id;

    public String getFamily_user_id() {
        return family_user_id;
    }

    public void setFamily_user_id(String family_user_id) {
        this.family_user_id = family_user_id;
    }
}
