/*
 * Names two accounts to merge by numeric id, one to keep and one to remove; an unset id defaults
 * to 0.
 */
package com.galrarix.bean.base;

import com.galrarix.bean.Bean;

/**
 * 实体-合并账号
 */
public class BeanPutMergeAccount extends Bean {
    /**
     * keep : 23
     * remove : 545
     */

    public long keep;
    public long remove;

    public long getKeep() {
        return keep;
    }

    public long getRemove() {
        return remove;
    }

    public void setKeep(long keep) {
        this.keep = keep;
    }

    public void setRemove(long remove) {
        this.remove = remove;
    }
}
