/*
 * Carries edits to a family member's details. Unlike the strings in the sample above, the numeric
 * fields are ints and the id and phone are longs. Bean supplies the base URL, blank p_token and
 * API method.
 */
package com.galrarix.bean.healthy;

import com.galrarix.bean.Bean;

/**
 * 实体-修改家人信息
 */
public class BeanPutFamilyInfo extends Bean {


    /**
     * birthday : 2015
     * cheng_hu : fsffs
     * family_user_id :
     * height : 111
     * sex : 0
     * weight : 111
     */


    public int birthday;
    public String cheng_hu;
    /**
     * family_icon is not in the sample, and it is the only string field besides cheng_hu.
     */
    public String family_icon;
    /**
     * family_user_id is a long here, while other requests carry the same id as a string.
     */
    public long family_user_id;
    public int height;
    public long phone;
    /**
     * sex, like height, weight and birthday, is a primitive int, so an unset value reads as 0 and
     * is never null.
     */
    public int sex;
    public int weight;


    public int getBirthday() {
        return birthday;
    }

    public String getCheng_hu() {
        return cheng_hu;
    }

    public String getFamily_icon() {
        return family_icon;
    }

    public long getFamily_user_id() {
        return family_user_id;
    }

    public int getHeight() {
        return height;
    }

    public long getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getWeight() {
        return weight;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setCheng_hu(String cheng_hu) {
        this.cheng_hu = cheng_hu;
    }

    public void setFamily_icon(String family_icon) {
        this.family_icon = family_icon;
    }

    public void setFamily_user_id(long family_user_id) {
        this.family_user_id = family_user_id;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
