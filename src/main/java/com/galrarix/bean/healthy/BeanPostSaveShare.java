/*
 * Saves a share list: related_users holds member ids as one comma-separated string, shared_name
 * names the share, and phone is a long.
 */
package com.galrarix.bean.healthy;

import com.galrarix.bean.Bean;

/**
 * 实体-保存分享的成员列表
 * <p/>
 * related_users : 2,3,4
 */
public class BeanPostSaveShare extends Bean {

    /**
     * Because it is a long, phone cannot keep leading zeros or a plus sign, and it is 0 when
     * unset.
     */
    public long phone;
    public String related_users;
    public String shared_name;

    public long getPhone() {
        return phone;
    }

    public String getRelated_users() {
        return related_users;
    }

    public String getShared_name() {
        return shared_name;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setRelated_users(String related_users) {
        this.related_users = related_users;
    }

    public void setShared_name(String shared_name) {
        this.shared_name = shared_name;
    }
}
