/*
 * Bean subclass with a single publish_time field kept as a raw String; no parsing or validation is
 * done here.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

public class BeanGetSystemConfig extends Bean {

    public String publish_time;

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

}
