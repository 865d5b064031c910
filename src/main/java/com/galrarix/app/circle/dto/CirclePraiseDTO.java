/*
 * Plain mutable holder for one like on a circle post: who gave it, plus the pt value. Values are
 * stored and returned exactly as set, with no validation; perid and pt start at 0 and the strings
 * at null.
 */
package com.galrarix.app.circle.dto;

public class CirclePraiseDTO {

    private long perid; //点赞人id
    private int persex; //点赞人性别
    private String pern; //点赞人名字
    private String perp; //点赞人头像
    private long pt;

    public long getPt() {
        return pt;
    }

    public void setPt(long pt) {
        this.pt = pt;
    }

    public long getPerid() {
        return perid;
    }

    public void setPerid(long perid) {
        this.perid = perid;
    }

    public int getPersex() {
        return persex;
    }

    public void setPersex(int persex) {
        this.persex = persex;
    }

    public String getPern() {
        return pern;
    }

    public void setPern(String pern) {
        this.pern = pern;
    }

    public String getPerp() {
        return perp;
    }

    public void setPerp(String perp) {
        this.perp = perp;
    }


}
