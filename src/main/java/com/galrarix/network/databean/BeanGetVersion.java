/*
 * Bean subclass pairing two String fields, os_type and version_num, each public and mirrored by a
 * getter and setter with no validation; both stay null until set.
 */
package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

public class BeanGetVersion extends Bean {

    public String os_type;
    public String version_num;

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

}
