/*
 * Plain holder for one task's PK counts (the limit, wins, losses and attempts left), each an int
 * that defaults to 0 and is read and written through its own getter and setter with no range
 * checks.
 */
package com.galrarix.shared.pk;

public class PKBaseDTO {


    // 该任务最多PK次数
    private int pk_limit;

    // 赢的数量
    private int pk_win;

    // 输的数量
    private int pk_fail;

    // 剩余次数
    private int pk_left;

    public int getPk_limit() {
        return pk_limit;
    }

    public void setPk_limit(int pk_limit) {
        this.pk_limit = pk_limit;
    }

    public int getPk_win() {
        return pk_win;
    }

    public void setPk_win(int pk_win) {
        this.pk_win = pk_win;
    }

    public int getPk_fail() {
        return pk_fail;
    }

    public void setPk_fail(int pk_fail) {
        this.pk_fail = pk_fail;
    }

    public int getPk_left() {
        return pk_left;
    }

    public void setPk_left(int pk_left) {
        this.pk_left = pk_left;
    }

}
