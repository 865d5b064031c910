/*
 * A row object for table DBCURVE that records energy, swings and steps at a time given in seconds.
 * It is read and written by DBCurveDao through these accessors, and all fields are boxed so that
 * null can stand for NULL.
 */
package cn.dalrerel.sdk.db;

import com.dalrerel.ble.util.HexCodec;

public class DBCurve {

    /**
     * id stays null until DBCurveDao inserts the row and copies the row id back.
     */
    private Long id;
    private Float energy;
    private Integer swings;
    private Integer steps;
    /**
     * time is in seconds and is unique across the table.
     */
    private Long time;

    public DBCurve() {
    }

    public DBCurve(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order that DBCurveDao.readEntity uses.
     */
    public DBCurve(Long id, Float energy, Integer swings, Integer steps, Long time) {
        this.id = id;
        this.energy = energy;
        this.swings = swings;
        this.steps = steps;
        this.time = time;
    }

    public Float getEnergy() {
        return energy;
    }

    public void setEnergy(Float energy) {
        this.energy = energy;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getSwings() {
        return swings;
    }

    public void setSwings(Integer swings) {
        this.swings = swings;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // time is unboxed for formatting, so it must be set before toString is called.
        return "DBCurve{" +
                " time=" + HexCodec.formatTime(time * 1000) +
                ", energy=" + energy +
                ", swings=" + swings +
                ", steps=" + steps +
                '}';
    }
}
