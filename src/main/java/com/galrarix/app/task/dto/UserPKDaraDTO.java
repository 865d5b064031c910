package com.galrarix.app.task.dto;

/**
 * A PK opponent: the user, the portrait and the day's value of the task.
 */
public class UserPKDaraDTO {

    /**
     * The id is a long.
     */
    private long user_uid;
    private String user_name;
    private String user_portrait;
    /**
     * The opponent's value for the day, in the task's own unit; no unit is kept here.
     */
    private int data;

    public long getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(long user_uid) {
        this.user_uid = user_uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_portrait() {
        return user_portrait;
    }

    public void setUser_portrait(String user_portrait) {
        this.user_portrait = user_portrait;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
