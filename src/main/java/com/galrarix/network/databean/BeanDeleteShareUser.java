/*
 * Bean subclass carrying one integer share_id, exposed as a public field and through a getter and
 * setter.
 */
package com.galrarix.network.databean;

/**
 * Description:关注列表-解除关注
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
