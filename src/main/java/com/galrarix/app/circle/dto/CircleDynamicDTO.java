package com.galrarix.app.circle.dto;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import java.io.Serializable;
import java.util.List;

/**
 * A post of a circle as the server sends it: message id and sequence (mid, mseq), circle (cid), the poster (pid, pn name, pp portrait, psex), time pt, text m, pictures i with their layout ipType, praise count pc and whether the user praised it (hp), comment count cc, featured (star), deleted (de), and its tasks.
 */
public class CircleDynamicDTO implements Serializable {

    /**
     * Posts travel as the "dynamic" intent extra, so every field, including the UserTaskInfoDTO
     * items in taskList, must stay Serializable. ReplayView sends mid as message_id and cid as
     * circle_id when commenting. hp, star and de are ints, not booleans, so a check must compare
     * them with a value.
     */
    private long mid;
    private long mseq;
    private int cid;
    private int star;
    private int cc;
    private int de;
    private int hp;
    private int pc;
    private List<String> i;
    private String m;
    private long pid;
    private String pn;
    private String pp;
    private int psex;
    private long pt;
    private int ipType;
    private boolean isShowTextAll;
    private List<UserTaskInfoDTO> taskList;

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getMseq() {
        return mseq;
    }

    public void setMseq(long mseq) {
        this.mseq = mseq;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getCc() {
        return cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public int getDe() {
        return de;
    }

    public void setDe(int de) {
        this.de = de;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public List<String> getI() {
        return i;
    }

    public void setI(List<String> i) {
        this.i = i;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public int getPsex() {
        return psex;
    }

    public void setPsex(int psex) {
        this.psex = psex;
    }

    public long getPt() {
        return pt;
    }

    public void setPt(long pt) {
        this.pt = pt;
    }

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public List<UserTaskInfoDTO> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<UserTaskInfoDTO> taskList) {
        this.taskList = taskList;
    }

    public boolean isShowTextAll() {
        return isShowTextAll;
    }

    public void setIsShowTextAll(boolean isShowTextAll) {
        this.isShowTextAll = isShowTextAll;
    }
}
