/*
 * Request bean carrying one labels string of comma-joined label IDs, such as 1001,1003, read and
 * written through its public field or accessors.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

/**
 * 文件描述：01.8.4 查询方案标签意见
 * 根据标签ID，获取该标签所藉的建议
 */
public class BeanGetLabelOpinion extends Bean {

    /**
     * labels : 1001,1003,
     */

    public String labels;

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }
}
