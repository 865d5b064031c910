/*
 * Holds sign-in and coin counters for the home page as a plain bean, with one getter and one
 * setter per field and no logic.
 */
package com.galrarix.app.home.dto;

public class HomePagerSignDTO {
    /**
     * Every field is a primitive, so an unset value reads as 0 rather than null. A caller cannot
     * tell a missing value from a real zero.
     */
    private int invite_coin;
    private int invite_limit;
    private int is_signin;
    private int next_coin;
    private int signin_coin;
    /**
     * This is the only long field, so it can hold values beyond the int range. Its getter and
     * setter keep that width.
     */
    private long signin_day;
    private int signin_num;
    private int total_coin;

    public int getInvite_limit() {
        return invite_limit;
    }

    public void setInvite_limit(int invite_limit) {
        this.invite_limit = invite_limit;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    public int getSignin_coin() {
        return signin_coin;
    }

    public void setSignin_coin(int signin_coin) {
        this.signin_coin = signin_coin;
    }

    public int getNext_coin() {
        return next_coin;
    }

    public void setNext_coin(int next_coin) {
        this.next_coin = next_coin;
    }

    /**
     * This is an int, not a boolean, and nothing in this bean limits which values it holds.
     */
    public int getIs_signin() {
        return is_signin;
    }

    public void setIs_signin(int is_signin) {
        this.is_signin = is_signin;
    }

    public long getSignin_day() {
        return signin_day;
    }

    public void setSignin_day(long signin_day) {
        this.signin_day = signin_day;
    }

    public int getInvite_coin() {
        return invite_coin;
    }

    public void setInvite_coin(int invite_coin) {
        this.invite_coin = invite_coin;
    }

    public int getSignin_num() {
        return signin_num;
    }

    public void setSignin_num(int signin_num) {
        this.signin_num = signin_num;
    }
}
