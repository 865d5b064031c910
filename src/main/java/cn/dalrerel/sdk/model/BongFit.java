/*
 * Carries one body-composition measurement from a scale, tied to an account and a user, as a
 * serializable bean with a getter and setter for each field. setDataTime is the only setter that
 * changes its input: it drops sub-second precision. toString shows the time both as a local date
 * string and as raw milliseconds.
 */
package cn.dalrerel.sdk.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 称BongFit项目对应的的Javabean
 */
public class BongFit implements Serializable {

    //记录时间
    private long dataTime;
    //账号id
    private int accountId;
    //测量出来的体重
    private float weight;
    //脂肪的含量系数
    private float bfp;
    /**
     * Stored and returned exactly as given; nothing here interprets or converts these values.
     */
    private float tbw;
    private float mmp;
    private float bm;
    private int bmr;
    private float vf;
    //身体年纪
    private int bodyAge;
    //状态status
    private int status;
    //用户id
    private int userId;

    /**
     * Reads mills as milliseconds since the epoch and formats it in the device's default time zone
     * and locale, creating a new formatter on each call.
     */
    private static String formatDateDefault(long mills) {
        StringBuilder sb = new StringBuilder();
        Date d = new Date(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        sdf.setTimeZone(TimeZone.getDefault());
        String defaultTime = sdf.format(d);
        sb.append(defaultTime);
        return sb.toString();
    }

    public int getAccountId() {
        return accountId;
    }

    public float getBfp() {
        return bfp;
    }

    public float getBm() {
        return bm;
    }

    public int getBmr() {
        return bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public long getDataTime() {
        return dataTime;
    }

    public float getMmp() {
        return mmp;
    }

    public int getStatus() {
        return status;
    }

    public float getTbw() {
        return tbw;
    }

    public int getUserId() {
        return userId;
    }

    public float getVf() {
        return vf;
    }

    public float getWeight() {
        return weight;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setBfp(float bfp) {
        this.bfp = bfp;
    }

    public void setBm(float bm) {
        this.bm = bm;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    /**
     * 设置记录时间，非0时去掉毫秒部分
     */
    public void setDataTime(long dataTime) {
        // Integer division followed by multiplication truncates to a whole second, so 1234567
        // becomes 1234000. For negative values the division rounds toward zero, so -1500 becomes
        // -1000. Zero gives zero through either branch.
        if (dataTime != 0) {
            this.dataTime = dataTime / 1000 * 1000;
        } else {
            this.dataTime = dataTime;
        }
    }

    public void setMmp(float mmp) {
        this.mmp = mmp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTbw(float tbw) {
        this.tbw = tbw;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVf(float vf) {
        this.vf = vf;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // The printed label is FitWeightModel, not the class name, so log searches should look for
        // that text.
        return "FitWeightModel{" +
                "dataTime=" + formatDateDefault(dataTime) + ", mills = " + dataTime + ", accountId=" + accountId + ", weight="
                + weight + ", bfp=" + bfp + ", tbw=" + tbw + ", mmp=" + mmp + ", bm=" + bm + ", bmr=" + bmr + ", vf=" + vf + ", bodyAge=" + bodyAge +
                ", status=" + status + ", userId=" + userId + '}';
    }
}
