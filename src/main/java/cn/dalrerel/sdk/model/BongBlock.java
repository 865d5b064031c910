/*
 * Represents one stretch of activity with start and end times in seconds, a device state code, and
 * summed counters for energy, steps, distance, swings and cycles. The state code and the SportType
 * are kept in step: setPresent_type and CloneFrom both derive the type through
 * SportType.valueOf(int). Session subclasses override the getters. Because combine, getTimeLength
 * and equals go through those getters, in a subclass they see the overridden values.
 */
package cn.dalrerel.sdk.model;

import android.util.Log;

import cn.dalrerel.sdk.db.DBBongBlock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 基础模块，服务于{@link BlockSession} {@link SleepSession}
 * 可由{@link cn.dalrerel.sdk.db.DBBongBlock}复制数据
 */
public class BongBlock {

    //运动的时间长度和start time 和end time 一样，单位是秒
    private long start_time = 0;
    private long end_time = 0;
    //运动状态的值，跟随当前的状态
    private int present_type = -1;
    //卡路里的纪录
    private float energy = 0;
    //步伐的纪录
    private int steps = 0;

    private int distance = 0;
    //摆动的纪录
    private int swings = 0;
    //频率的记录
    private int cycles = 0;
    //是否是子项目
    private boolean isChild = false;
    //是否正在等待中
    private boolean isWaiting = false;

    public static final String TAG = "BongBlock";

    /**
     * Stays null until setPresent_type or CloneFrom runs, even though present_type starts at -1,
     * the code of Blank.
     */
    private SportType sportType;

    /**
     * Copies the stored fields and derives the sport type, leaving the child and waiting flags
     * unchanged. An unlisted stored code makes SportType.valueOf throw after the other fields have
     * already been copied.
     */
    public void CloneFrom(DBBongBlock blk) {
        this.start_time = blk.getStart_time();
        this.end_time = blk.getEnd_time();
        this.present_type = blk.getPresent_type();
        this.energy = blk.getEnergy();
        this.steps = blk.getSteps();
        this.distance = blk.getDistance();
        this.swings = blk.getSwings();
        this.cycles = blk.getCycles();
        this.sportType = SportType.valueOf(present_type);
    }

    /**
     * 把两个BongBlock 合并成一个进行合并
     *
     * @param another 另一个需要合并的BongBlock
     */
    public void combine(BongBlock another) {
        // Only the start time moves, to the other block's start; the end time is kept, so the
        // merged span fits when the other block came earlier. Example: this block, 100–200 with 10
        // steps, combined with 40–90 with 5 steps, gives 40–200 with 15 steps.
        setStart_time(another.getStart_time());
        setEnergy(getEnergy() + another.getEnergy());
        setSteps(getSteps() + another.getSteps());
        setDistance(getDistance() + another.getDistance());
        setSwings(getSwings() + another.getSwings());
        setCycles(getCycles() + another.getCycles());
    }

    /**
     * 开始时间和结束时间都相同即视为相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;

        } else if (o instanceof BongBlock) {
            BongBlock block = (BongBlock) o;
            return getStart_time() == block.getStart_time() && getEnd_time() == block.getEnd_time();

        } else {
            return false;
        }
    }

    public int getCycles() {
        return cycles;
    }

    public int getDistance() {
        return distance;
    }

    public long getEnd_time() {
        return end_time;
    }

    public float getEnergy() {
        return energy;
    }

    public int getPresent_type() {
        return present_type;
    }

    /**
     * Logs an error but still returns null when no type has been set.
     */
    public SportType getSportType() {
        if (sportType == null) {
            Log.e(TAG, "getSportType: " + sportType);
        }
        return sportType;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getSteps() {
        return steps;
    }

    public int getSwings() {
        return swings;
    }

    /**
     * Measured in seconds: a block from 100 to 160 gives 60.
     */
    public long getTimeLength() {
        return getEnd_time() - getStart_time();
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public void setChild(boolean isChild) {
        this.isChild = isChild;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public void setPresent_type(int present_type) {
        this.present_type = present_type;
        // Throws IllegalArgumentException for an unmatched code, after present_type has already
        // been assigned.
        this.sportType = SportType.valueOf(present_type);
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setSwings(int swings) {
        this.swings = swings;
    }

    public void setWaiting(boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    @Override
    public String toString() {
        // The times are multiplied by 1000 because Date takes milliseconds while the block stores
        // seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return " start_time:" + sdf.format(new Date(start_time * 1000)) +
                ", end_time:" + sdf.format(new Date(end_time * 1000)) + ", start_time :" + start_time +
                ", end_time:" + end_time + ", energy:" + energy + ", steps:" + steps + ", distance:" + distance+
                ", code:" + present_type + ", type:" + (sportType == null ? null : sportType.name());
    }
}
