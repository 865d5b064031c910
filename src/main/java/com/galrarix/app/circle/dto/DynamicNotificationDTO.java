package com.galrarix.app.circle.dto;

/**
 * A notice about the user's post: who (rer*) did what (rs) and when (rt), and the post (text mc or picture mi).
 */
public class DynamicNotificationDTO {

    /**
     * The post's id (mid) and its circle (cid) are longs here, unlike the int cid of
     * ConcentrationListDTO.
     */
    private long mid;
    private long cid;
    /**
     * A post carries either text (mc) or a picture (mi), so either one may be empty.
     */
    private String mc;
    private String mi;
    private long rerid;
    private String rern;
    private String rerp;
    /**
     * The sex is an int code, kept as received.
     */
    private int rersex;
    private String rs;
    /**
     * The time (rt) is a long, so values of more than ten digits fit.
     */
    private long rt;

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public long getRerid() {
        return rerid;
    }

    public void setRerid(long rerid) {
        this.rerid = rerid;
    }

    public String getRern() {
        return rern;
    }

    public void setRern(String rern) {
        this.rern = rern;
    }

    public String getRerp() {
        return rerp;
    }

    public void setRerp(String rerp) {
        this.rerp = rerp;
    }

    public int getRersex() {
        return rersex;
    }

    public void setRersex(int rersex) {
        this.rersex = rersex;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public long getRt() {
        return rt;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

}
