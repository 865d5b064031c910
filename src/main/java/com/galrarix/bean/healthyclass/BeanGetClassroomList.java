package com.galrarix.bean.healthyclass;

import com.galrarix.bean.Bean;

/**
 * Request of a page of health classes of one type.
 */
public class BeanGetClassroomList extends Bean {

    /**
     * Both stay null until set; numbers are carried as strings.
     */
    public String type_id;
    public String pn;

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
