/*
 * Request bean pairing a labels string with a target_ids string, both comma-joined ID lists such
 * as 1001,1002; nothing checks that the two lists hold the same number of entries.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

/**
 * 文件描述：？01.8.2 创建标签意见
 * 根据方案ID查询当前方案的标签
 */
public class BeanPostLabelOpinion extends Bean {


    /**
     * target_ids : 1001,1002
     * labels : 1001,1002
     */

    public String labels;
    public String target_ids;

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getTarget_ids() {
        return target_ids;
    }

    public void setTarget_ids(String target_ids) {
        this.target_ids = target_ids;
    }
}
