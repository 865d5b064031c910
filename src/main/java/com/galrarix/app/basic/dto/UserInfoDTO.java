package com.galrarix.app.basic.dto;

import java.io.Serializable;

/**
 * The signed-in user's profile as the login reply and the profile screens carry it.
 */
public class UserInfoDTO implements Serializable {
    /**
     * As a long, phone can't keep a leading zero or a leading plus sign. Unset int and long fields
     * read as 0.
     */
    private long phone;
    private long birthday;
    private long register_time;
    private String portrait;
    /**
     * The third_ fields are kept apart from user_name, portrait and sex; nothing here fills one
     * set from the other.
     */
    private String third_name;
    private String third_open_id;
    private String third_portrait;
    /**
     * ReplayView copies user_name, portrait and sex onto each comment it sends. An out-of-date
     * saved profile therefore shows up in new comments.
     */
    private String user_name;
    private String true_name;
    private int height;
    private int weight;
    private int sex;
    private int third_sex;
    private int third_type;
    private int married;

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getRegister_time() {
        return register_time;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getThird_open_id() {
        return third_open_id;
    }

    public void setThird_open_id(String third_open_id) {
        this.third_open_id = third_open_id;
    }

    public String getThird_portrait() {
        return third_portrait;
    }

    public void setThird_portrait(String third_portrait) {
        this.third_portrait = third_portrait;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getThird_sex() {
        return third_sex;
    }

    public void setThird_sex(int third_sex) {
        this.third_sex = third_sex;
    }

    public int getThird_type() {
        return third_type;
    }

    public void setThird_type(int third_type) {
        this.third_type = third_type;
    }

    public int getMarried() {
        return married;
    }

    public void setMarried(int married) {
        this.married = married;
    }

}
