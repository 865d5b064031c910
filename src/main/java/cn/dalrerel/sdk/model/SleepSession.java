/*
 * Aggregates a run of BongBlock records into one sleep record that keeps the blocks and sums their
 * counters into its own fields. Its span runs from the first added block's start to the last added
 * block's end. The quality, deep, light and wake figures are not derived from the blocks; they
 * hold whatever callers set.
 */
package cn.dalrerel.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录睡眠质量的javabean
 */
public class SleepSession extends BongBlock {

    private float mSleepQuality;
    private long mDeepSleepLen;
    private long mLightSleepLen;
    private int mWakeTimes;
    private long mWakeTimeLen;

    /**
     * Newest block first, since addBlock inserts at index 0.
     */
    private List<BongBlock> mBlockList = new ArrayList<BongBlock>();

    /**
     * 将另一个BongBlock添加到这个对象进行合并
     *
     */
    public void addBlock(BongBlock blk) {
        // The start time comes only from the first block added; later blocks move only the end
        // time. Adding 0–60 and then 60–120 gives a span of 0–120 and a list of [second, first].
        if (mBlockList.size() == 0) {
            setStart_time(blk.getStart_time());
        }
        mBlockList.add(0, blk);
        setEnd_time(blk.getEnd_time());
        setEnergy(super.getEnergy() + blk.getEnergy());
        setSteps(super.getSteps() + blk.getSteps());
        setDistance(super.getDistance() + blk.getDistance());
        setSwings(super.getSwings() + blk.getSwings());
        setCycles(super.getCycles() + blk.getCycles());
    }

    /**
     * 获取子块的列表，每个子块就是一个 {@link BongBlock }对象
     */
    public List<BongBlock> getBlockList() {
        return mBlockList;
    }


    /**
     * 获取深度睡眠的时间长
     */
    public long getDeepSleepLen() {
        return mDeepSleepLen;
    }

    /**
     * 获取浅睡眠的时间长度
     */
    public long getLightSleepLen() {
        return mLightSleepLen;
    }

    /**
     * 获取睡眠质量评估系数
     */
    public float getSleepQuality() {
        return mSleepQuality;
    }

    /**
     * 清醒的时间纪录
     */
    public long getWakeTimeLen() {
        return mWakeTimeLen;
    }

    /**
     * 获取醒的次数
     */
    public int getWakeTimes() {
        return mWakeTimes;
    }

    public void setDeepSleepLen(long deepSleepLen) {
        mDeepSleepLen = deepSleepLen;
    }

    public void setLightSleepLen(long lightSleepLen) {
        mLightSleepLen = lightSleepLen;
    }

    public void setSleepQuality(float sleepQuality) {
        mSleepQuality = sleepQuality;
    }

    public void setWakeTimeLen(long wakeTimeLen) {
        mWakeTimeLen = wakeTimeLen;
    }

    public void setWakeTimes(int wakeTimes) {
        mWakeTimes = wakeTimes;
    }
}
