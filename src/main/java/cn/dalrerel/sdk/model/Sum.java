/*
 * Holds summary totals for calories, steps, distance, and sleep length, count and quality as a
 * bean with a getter and setter for each, with no calculation inside.
 */
package cn.dalrerel.sdk.model;

/**
 * 汇总数据bean
 */
public class Sum {
    //消耗的卡路里
    private float calories;
    //步伐数
    private int step;
    //记录行走的距离
    private float distance;
    //睡眠的时间长度
    private long sleepNum;
    //睡眠的次数
    private int sleepTimes;
    //睡眠质量评估系数
    private float sleepQuality = 0;


    public float getCalories() {
        return calories;
    }

    /**
     * Distance is a float here, unlike BongBlock's int distance; int totals widen into it without
     * a cast.
     */
    public float getDistance() {
        return distance;
    }

    /**
     * 获取睡眠质量评估系数
     */
    public float getSleepQuality() {
        return sleepQuality;
    }

    /**
     * 获取睡眠的时间长度
     */
    public long getSleepTimeLength() {
        // The backing field is sleepNum, exposed under the name sleep time length;
        // setSleepTimeLength writes the same field.
        return sleepNum;
    }

    /**
     * 获取睡眠的次数
     */
    public int getSleepTimes() {
        return sleepTimes;
    }

    /**
     * 获取步伐数目
     */
    public int getStep() {
        return step;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * 设置睡眠质量评估系数
     *
     * @param sleepQuality 睡眠质量
     */
    public void setSleepQuality(float sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    /**
     * 设置睡眠时间长度
     *
     */
    public void setSleepTimeLength(long length) {
        sleepNum = length;
    }

    /**
     * 睡眠次数
     *
     */
    public void setSleepTimes(int times) {
        sleepTimes = times;
    }

    /**
     * 步伐数目
     *
     */
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        // Prints the sleep length under its field name sleepNum, not under the getter's name.
        return "Sum{" +
                "calories=" + calories +
                ", step=" + step +
                ", distance=" + distance +
                ", sleepNum=" + sleepNum +
                ", sleepTimes=" + sleepTimes +
                ", sleepQuality=" + sleepQuality +
                '}';
    }

}
