package com.galrarix.app.pk.dto;

/**
 * One entrant of a contest: the user, the rank and the value counted (steps), and the team of a
 * team contest.
 */
public class ContestTeamDTO {

    /**
     * The id is a long, unlike teamID.
     */
    private long userId;
    private String name;
    private String portrait;
    private int sex;
    /**
     * Taken as the server sends it; nothing here computes or checks it.
     */
    private int rank;
    private int step;
    /**
     * Only a team contest fills the team fields; otherwise they stay 0 and null unless set.
     */
    private int teamID;
    private String teamName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTeamID() {
        return teamID;
    }

    public void setTeamID(int teamID) {
        this.teamID = teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

}
