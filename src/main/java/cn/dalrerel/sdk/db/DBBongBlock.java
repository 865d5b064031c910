/*
 * A row object for table DBBONG_BLOCK, read and written by DBBongBlockDao. Every field is boxed so
 * that null can stand for a NULL column. The accessors for the time, type and upload fields use
 * underscore names, which the DAO calls when binding and reading. toString prints both times
 * through HexCodec after converting seconds to milliseconds.
 */
package cn.dalrerel.sdk.db;

import com.dalrerel.ble.util.HexCodec;

/**
 * Entity mapped to table DBBONG_BLOCK.
 */
public class DBBongBlock {

    /**
     * id is null until the DAO inserts the row and copies the row id back.
     */
    private Long id;
    /**
     * startTime and endTime are in seconds, as toString multiplies by 1000, and each is unique
     * across the table.
     */
    private Long startTime;
    private Long endTime;
    private Integer presentType;
    private Float energy;
    private Integer steps;
    private Integer distance;
    private Integer swings;
    private Integer cycles;
    /**
     * isUploaded is stored as INTEGER 1 or 0 and read back as a nonzero test.
     */
    private Boolean isUploaded;

    public DBBongBlock() {
    }

    public DBBongBlock(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the column order, which is what readEntity relies on when it builds a
     * row.
     */
    public DBBongBlock(Long id, Long startTime, Long endTime, Integer presentType, Float energy, Integer steps,
                       Integer distance, Integer swings, Integer cycles, Boolean isUploaded) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.presentType = presentType;
        this.energy = energy;
        this.steps = steps;
        this.distance = distance;
        this.swings = swings;
        this.cycles = cycles;
        this.isUploaded = isUploaded;
    }

    public Integer getCycles() {
        return this.cycles;
    }

    public void setCycles(Integer cycles) {
        this.cycles = cycles;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * Getters and setters named with underscores are the ones DBBongBlockDao calls, so renaming
     * them means changing the DAO too.
     */
    public Long getEnd_time() {
        return this.endTime;
    }

    public void setEnd_time(Long endTime) {
        this.endTime = endTime;
    }

    public Float getEnergy() {
        return this.energy;
    }

    public void setEnergy(Float energy) {
        this.energy = energy;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIs_uploaded() {
        return this.isUploaded;
    }

    public void setIs_uploaded(Boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public Integer getPresent_type() {
        return this.presentType;
    }

    public void setPresent_type(Integer presentType) {
        this.presentType = presentType;
    }

    public Long getStart_time() {
        return this.startTime;
    }

    public void setStart_time(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getSwings() {
        return this.swings;
    }

    public void setSwings(Integer swings) {
        this.swings = swings;
    }

    @Override
    public String toString() {
        // startTime and endTime are unboxed here, so both must be set before toString is called.
        return "DBBongBlock{" +
                "start_time=" + HexCodec.formatTime(startTime * 1000) +
                ", end_time=" + HexCodec.formatTime(endTime * 1000) +
                ", present_type=" + presentType +
                ", energy=" + energy +
                ", steps=" + steps +
                ", distance=" + distance +
                ", swings=" + swings +
                ", cycles=" + cycles +
                ", is_uploaded=" + isUploaded +
                '}';
    }
}
