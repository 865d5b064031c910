/*
 * Holds one service record for a user as a plain mutable bean. Each private field has a matching
 * getter and setter that read and store it directly, with no validation, defaults or derived
 * values. Unset numeric fields stay 0 and unset strings stay null.
 */
package com.galrarix.app.my.dto;

public class MyServiceListDTO {

    /**
     * User ids are long while server_id is int, so the two are not interchangeable without a cast.
     */
    private long user_id;
    private String user_name;
    private int family_member;//附属个数

    private int server_over;//服务可使用次数
    private String server_period;//持续时间
    private long receive_time;//服务领取时间

    private int server_id;//服务ID
    private String server_url;//服务链接
    private String server_image;//服务图
    private String server_name;//服务标题
    private long server_time;//服务有效期
    /**
     * gift and status are stored as raw ints; this class gives their values no meaning.
     */
    private int gift;
    private int status;
    /**
     * buy_title and buy_url are independent fields; nothing here keeps them set together.
     */
    private String buy_title;
    private String buy_url;

    /**
     * Getters return the stored value as is, so callers must handle null for any string that was
     * never set.
     */
    public String getBuy_title() {
        return buy_title;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public int getFamily_member() {
        return family_member;
    }

    public int getGift() {
        return gift;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public int getServer_id() {
        return server_id;
    }

    public String getServer_image() {
        return server_image;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getServer_over() {
        return server_over;
    }

    public String getServer_period() {
        return server_period;
    }

    public long getServer_time() {
        return server_time;
    }

    public String getServer_url() {
        return server_url;
    }

    public int getStatus() {
        return status;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Setters accept any value, including null strings and negative counts or times, and simply
     * overwrite the previous one.
     */
    public void setBuy_title(String buy_title) {
        this.buy_title = buy_title;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public void setFamily_member(int family_member) {
        this.family_member = family_member;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public void setServer_image(String server_image) {
        this.server_image = server_image;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setServer_over(int server_over) {
        this.server_over = server_over;
    }

    public void setServer_period(String server_period) {
        this.server_period = server_period;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
