/*
 * Names one related user, by id string, to remove from the member list; it stays null unless set.
 */
package com.galrarix.bean.healthy;

import com.galrarix.bean.Bean;

/**
 * 实体-(删除)-(管理)我的成员
 */
public class BeanDeleteUserRelation extends Bean {

    /**
     * related_user : 963
     */

    public String related_user;

    public String getRelated_user() {
        return related_user;
    }

    public void setRelated_user(String related_user) {
        this.related_user = related_user;
    }
}
