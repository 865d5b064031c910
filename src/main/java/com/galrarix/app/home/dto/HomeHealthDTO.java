/*
 * Plain holder for a related person's portrait, display name and numeric user id, with one getter
 * and one setter per field and no validation or other logic.
 */
package com.galrarix.app.home.dto;

public class HomeHealthDTO {


    private String portrait;
    private String relation_name;
    private long relation_user;

    public String getPortrait() {
        return portrait;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public long getRelation_user() {
        return relation_user;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public void setRelation_user(long relation_user) {
        this.relation_user = relation_user;
    }
}
