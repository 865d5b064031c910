/*
 * Holds one related family member: the share id, relation name, user id, phone and a list of
 * indicator entries. It extends Bean.
 */
package com.galrarix.app.homepage.dto;

import com.galrarix.bean.Bean;

import java.util.ArrayList;

public class HomeLoverFamilyDTO extends Bean {

    /**
     * share_id and phone are public as well as having accessors, so they can be changed without
     * the setters.
     */
    public int share_id;
    private String relation_name;
    /**
     * A long user id, like the related_user value that AddAttentionDialog sends.
     */
    private long relation_user;
    /**
     * The getter returns the stored list itself, so changes to it alter this object; the list is
     * null until set.
     */
    private ArrayList<HomeLoverFamilyIndexDTO> relation_indicator;
    public String phone;

    public int getShare_id() {
        return share_id;
    }

    public void setShare_id(int share_id) {
        this.share_id = share_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public long getRelation_user() {
        return relation_user;
    }

    public void setRelation_user(long relation_user) {
        this.relation_user = relation_user;
    }

    public ArrayList<HomeLoverFamilyIndexDTO> getRelation_indicator() {
        return relation_indicator;
    }

    public void setRelation_indicator(ArrayList<HomeLoverFamilyIndexDTO> relation_indicator) {
        this.relation_indicator = relation_indicator;
    }
}
