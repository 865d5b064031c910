/*
 * Names the share to remove by its int share_id, which is 0 unless set.
 */
package com.galrarix.bean.healthy;

import com.galrarix.bean.Bean;

/**
 * 实体-解除与他人的分享关系
 */
public class BeanDeleteShareUser extends Bean {

    public int share_id;


    public int getShare_id() {
        return share_id;
    }


    public void setShare_id(int share_id) {
        this.share_id = share_id;
    }
}
