/*
 * Carries user profile changes. Every field is a public string, even height, weight and birthday,
 * and fields left unset stay null. Bean's constructor supplies the base URL, blank p_token and API
 * method.
 */
package com.galrarix.bean.base;

import com.galrarix.bean.Bean;

/**
 * 实体-修改用户信息
 */
public class BeanPostUserBasic extends Bean {

    /**
     * birthday : 2017
     * height : 170
     * sex : 0
     * true_name : 测试777
     * weight : 70
     */

    public String birthday;
    public String height;
    /**
     * Sex is a code string, 0 in the sample, unlike the word male used by the login request.
     */
    public String sex;
    public String true_name;
    public String weight;
    /**
     * married, portrait and user_name have setters but no getters, so they can be read only
     * through the public fields.
     */
    public String married;
    public String portrait;
    public String user_name;

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getSex() {
        return sex;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getWeight() {
        return weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMarried(String married) {
        this.married = married;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
