/*
 * Maps the integer state codes used by BongBlock to named sport and wear states, each with a flag
 * telling whether it uses GPS. The codes are 0 to 21, plus 48 and -1. valueOf(int) turns a code
 * back into its constant and rejects every other code, so that is where an unlisted code read into
 * a BongBlock fails.
 */
package cn.dalrerel.sdk.model;

/**
 * 记录运动类型的，根据不同的类型规定不同的运动方式
 * 将运动持续状态区分为以下的不同的类型
 */
public enum SportType {
    /**
     * 未佩戴
     */
    NotWear(0, false),
    /**
     * 充电状态
     */
    Charge(1, false),
    /**
     * valueOf(int) matches codes exactly, so each code must stay unique across all constants.
     */
    LightSleep(2, false),
    DeepSleep(3, false),
    WakeUp(4, false),
    Quiet(5, false),
    NoBongExercise(6, false),
    Walk(7, false),
    Vehicle(8, false),
    WarmUp(9, false),
    SportWalk(10, false),
    /**
     * 跑步
     */
    Run(11, false),
    Exercise(12, false),
    Swim(13, false),
    Bicycle(14, false),
    Fitness(15, false),
    Badminton(16, false),
    Other(17, false),
    ManualSwim(18, false),
    /**
     * GPS跑步
     */
    GpsRun(19, true),
    /**
     * GPS 骑自行车
     */
    GpsCycle(20, true),
    /**
     * GPS 爬山
     */
    GpsClimbing(21, true),
    /**
     * Code 48 leaves a gap after 21, so codes 22 to 47 are rejected by valueOf(int).
     */
    SportTrain(48, false),
    /**
     * 空白状态
     */
    Blank(-1, true);

    private static final String TAG = "SportType";
    /**
     * 集合中不同状态的码值
     */
    private int typeInt;
    /**
     * 是否带有GPS
     */
    private boolean hasGps = false;

    /**
     * hasGps is set only here, so each constant's flag is fixed at its declaration.
     */
    SportType(int typeInt, boolean hasGps) {
        this.typeInt = typeInt;
        this.hasGps = hasGps;
    }

    /**
     * 根据不同的码值返回对应的 {@link SportType} 对象，无法匹配时抛出 IllegalArgumentException
     * @param sportType 不同的匹配码
     */
    public static SportType valueOf(int sportType) {
        // Overloads the compiler-generated valueOf(String) and checks each constant in turn.
        // valueOf(11) returns Run on the twelfth comparison, and valueOf(22) reaches the final
        // throw.
        if (NotWear.getTypeInt() == sportType) {
            return NotWear;

        } else if (Charge.getTypeInt() == sportType) {
            return Charge;

        } else if (LightSleep.getTypeInt() == sportType) {
            return LightSleep;

        } else if (DeepSleep.getTypeInt() == sportType) {
            return DeepSleep;

        } else if (WakeUp.getTypeInt() == sportType) {
            return WakeUp;

        } else if (Quiet.getTypeInt() == sportType) {
            return Quiet;

        } else if (NoBongExercise.getTypeInt() == sportType) {
            return NoBongExercise;

        } else if (Walk.getTypeInt() == sportType) {
            return Walk;

        } else if (Vehicle.getTypeInt() == sportType) {
            return Vehicle;

        } else if (WarmUp.getTypeInt() == sportType) {
            return WarmUp;

        } else if (SportWalk.getTypeInt() == sportType) {
            return SportWalk;

        } else if (Run.getTypeInt() == sportType) {
            return Run;

        } else if (Exercise.getTypeInt() == sportType) {
            return Exercise;

        } else if (Swim.getTypeInt() == sportType) {
            return Swim;

        } else if (Bicycle.getTypeInt() == sportType) {
            return Bicycle;

        } else if (Fitness.getTypeInt() == sportType) {
            return Fitness;

        } else if (Badminton.getTypeInt() == sportType) {
            return Badminton;

        } else if (Other.getTypeInt() == sportType) {
            return Other;

        } else if (ManualSwim.getTypeInt() == sportType) {
            return ManualSwim;

        } else if (GpsRun.getTypeInt() == sportType) {
            return GpsRun;

        } else if (GpsCycle.getTypeInt() == sportType) {
            return GpsCycle;

        } else if (GpsClimbing.getTypeInt() == sportType) {
            return GpsClimbing;

        } else if (Blank.getTypeInt() == sportType) {
            return Blank;
        } else if (SportTrain.getTypeInt() == sportType) {
            return SportTrain;
        } else {
            // No fallback constant is returned, so callers such as BongBlock.setPresent_type
            // receive this exception.
            throw new IllegalArgumentException("can not match type  = " + sportType);
        }

    }

    /**
     * 获取运动类型的码值
     */
    public final int getTypeInt() {
        return typeInt;
    }

    /**
     * 需要使用GPS的时候返回true，否则返回false
     */
    public final boolean hasGps() {
        return hasGps;
    }
}
