package com.galrarix.app.basic.dto;

import java.io.Serializable;

/**
 * One account offered for merging when a phone or WeChat login finds two accounts.
 */
public class ChooseAccountDTO implements Serializable {
    /**
     * Serializable so it can travel in an intent or bundle. The user id is a long, unlike the int
     * ids of the label tasks.
     */
    private long user_id;
    private String user_name;
    private String portrait;
    private long register_time;
    private int coin;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public long getRegister_time() {
        return register_time;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

}
