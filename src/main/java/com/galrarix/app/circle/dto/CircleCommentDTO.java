/*
 * Plain mutable holder for one comment on a circle post, read and written only through getter and
 * setter pairs, with no checks or derived values.
 */
package com.galrarix.app.circle.dto;

public class CircleCommentDTO {

    /**
     * Numeric fields start at 0 and string fields at null until a setter runs, so a getter can
     * return null for the text or avatar before the object is populated.
     */
    private long cid;

    private String com;
    private long ct;

    private long cerid; // 评论人ID
    private int cersex; // 评论人性别
    private String cern; // 评论人名称
    private String cerp; // 评论人头像
    private long rid;
    private String rn;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public long getCerid() {
        return cerid;
    }

    public void setCerid(long cerid) {
        this.cerid = cerid;
    }

    public int getCersex() {
        return cersex;
    }

    public void setCersex(int cersex) {
        this.cersex = cersex;
    }

    public String getCern() {
        return cern;
    }

    public void setCern(String cern) {
        this.cern = cern;
    }

    public String getCerp() {
        return cerp;
    }

    public void setCerp(String cerp) {
        this.cerp = cerp;
    }


    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }


}
