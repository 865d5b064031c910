/*
 * Carries a third-party login request: the account's display name, open id, portrait, sex and
 * login type, all as public strings with plain accessors. Bean's constructor supplies the URL,
 * blank p_token and API network method.
 */
package com.galrarix.bean.base;

import com.galrarix.bean.Bean;

/**
 * 实体-QQ登录
 */
public class BeanPostQQLgoin extends Bean {

    /**
     * sex : male
     * type : wechat
     */

    public String name;
    public String open_id;
    public String portrait;
    public String sex;
    /**
     * Holds the login type; the sample above shows wechat, so the value is not tied to one
     * provider.
     */
    public String type;

    public String getName() {
        return name;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(String type) {
        this.type = type;
    }
}
