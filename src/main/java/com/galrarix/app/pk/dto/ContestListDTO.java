/*
 * Carries one contest row for the list screen: ContestListFragment fills it field by field from
 * the server's JSON, and the list adapter reads it. The raw start and end times arrive as
 * yyyyMMddHHmmss digits. The fragment parses them into the millisecond fields and then derives the
 * status from those. The type and status constants are the codes it compares against.
 */
package com.galrarix.app.pk.dto;

public class ContestListDTO {
    /**
     * Only ContextType_Team is tested when a row is tapped; every other type value, this one
     * included, opens the walk contest screen.
     */
    public static final int ContextType_Walk = 1000;
    public static final int ContextType_Team = 1001;

    /**
     * Status stays Status_NO (the int default 0) when either time fails to parse, so an unparsed
     * row reads as not started.
     */
    public static final int Status_NO = 0;
    public static final int Status_Start = 1;
    public static final int Status_End = 2;

    private int contestId;// 比赛id
    private int contestType;// 比赛类型 1000 走路赛 1001 组队赛
    private String contestName;// 比赛名称
    /**
     * Holds the time as a yyyyMMddHHmmss number, not epoch time; use startTime_long when comparing
     * or ordering by time.
     */
    private long startTime;//开始时间
    private long endTime;//结束时间
    private boolean join;//是否加入 true为已加入  false为未加入
    private int joinNumber;//参与人数
    private boolean isNew;//是否是新比赛 true 为新的  false为旧的
    /**
     * Stays 0 when parsing fails; endTime_long is parsed first, so it can be set while this one is
     * not.
     */
    private long startTime_long;//开始时间毫秒
    private long endTime_long;//结束时间毫秒
    private int status;//状态      0 未开始   1 开始  2 结束
    private int coin;//金币


    public long getStartTime_long() {
        return startTime_long;
    }

    public void setStartTime_long(long startTime_long) {
        this.startTime_long = startTime_long;
    }

    public long getEndTime_long() {
        return endTime_long;
    }

    public void setEndTime_long(long endTime_long) {
        this.endTime_long = endTime_long;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getContestId() {
        return contestId;
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    public int getContestType() {
        return contestType;
    }

    public void setContestType(int contestType) {
        this.contestType = contestType;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Static accessors for the type codes; they return the same values as the public constants.
     */
    public static int getContextType_Team() {
        return ContextType_Team;
    }

    public static int getContextType_Walk() {
        return ContextType_Walk;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public int getJoinNumber() {
        return joinNumber;
    }

    public void setJoinNumber(int joinNumber) {
        this.joinNumber = joinNumber;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
