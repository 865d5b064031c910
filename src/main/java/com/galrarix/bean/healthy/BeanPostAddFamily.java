/*
 * Carries a request to add a family member: a form of address in cheng_hu, the family user id, a
 * phone number, and instance and package ids. All of them are strings, and Bean supplies the base
 * URL, blank p_token and API method.
 */
package com.galrarix.bean.healthy;

import com.galrarix.bean.Bean;

/**
 * 实体-添加不相识的家人
 */
public class BeanPostAddFamily extends Bean {

    /**
     * cheng_hu : 刁犊子
     * family_user_id : 88
     * instance_id :
     * package_id :
     */

    public String cheng_hu;
    public String family_user_id;
    public String instance_id;
    /**
     * The sample shows instance_id and package_id blank, so either can be sent empty.
     */
    public String package_id;
    /**
     * phone is not in the sample but is carried the same way, as a string.
     */
    public String phone;

    public String getCheng_hu() {
        return cheng_hu;
    }

    public String getFamily_user_id() {
        return family_user_id;
    }

    public String getInstance_id() {
        return instance_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setCheng_hu(String cheng_hu) {
        this.cheng_hu = cheng_hu;
    }

    public void setFamily_user_id(String family_user_id) {
        this.family_user_id = family_user_id;
    }

    public void setInstance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
