/*
 * Names the user whose live health data is requested, as a long that defaults to 0.
 */
package com.galrarix.bean.healthy;

import com.galrarix.bean.Bean;

/**
 * 实体-查看他人实时健康信息
 */

public class BeanGetFamilyHealthData extends Bean {

    public long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
