package com.galrarix.sdk.familydoctor.request.bean;

import com.galrarix.bean.Bean;

/**
 * A family doctor request: the service (org_id), a page (pn), a question's text and person.
 */
public class BeanFamilyDoctor extends Bean {

    public String org_id;
    public String pn;
    public String content;
    public String member;

    /**
     * Kept as text; callers turn the int service id into a string with String.valueOf.
     */
    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
