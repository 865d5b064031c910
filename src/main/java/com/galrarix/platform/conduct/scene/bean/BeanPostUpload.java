package com.galrarix.platform.conduct.scene.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * Upload of device or entered records; data is the JSON array text of the records.
 */
public class BeanPostUpload extends BasePlatformBean {
    /**
     * Must already be the JSON array text; this bean does no encoding of the records.
     */
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
