/*
 * Bean subclass carrying a single related_user string; the field is public, so callers can use it
 * directly or through the accessor pair.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

/**
 * Description:亲情账号-解除亲情关系
 */

public class BeanDeleteUserRelation extends Bean {

    public String related_user;


    public String getRelated_user() {
        return related_user;
    }

    public void setRelated_user(String related_user) {
        this.related_user = related_user;
    }
}
