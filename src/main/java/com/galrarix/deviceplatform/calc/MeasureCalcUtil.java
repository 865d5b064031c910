package com.galrarix.deviceplatform.calc;

import com.galrarix.app.task.util.TaskUtils;

import java.math.BigDecimal;

/**
 * Distance and energy of the steps and runs a device counts, from the user's height (cm), sex
 * (1 man) and weight (kg); kilometres and kcal, rounded to 2 places. Walking steps take the step
 * task's stride (TaskUtils: 45% of the height).
 */
public class MeasureCalcUtil {

    /** Steps a minute from which a run is counted as running, with its longer stride. */
    static final int RUN_CADENCE = 140;

    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // BigDecimal cannot hold NaN or infinity, so both give 0.
            return 0;
        }
        // new BigDecimal(double) takes the exact binary value, so a half that a double cannot hold
        // exactly may round down: 1.005 gives 1.0.
        return new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double calcStepDistance(int steps, int height) {
        return round(TaskUtils.getDistance(steps, TaskUtils.getBufu(height)), 2);
    }

    public static double calcStepCalorie(int steps, int height, int weight) {
        return round(TaskUtils.getKcal(steps, TaskUtils.getBufu(height), weight), 2);
    }

    /**
     * The distance of a run of steps in minutes: at RUN_CADENCE steps a minute or more the stride
     * is 65% of the height for a man and 63% for a woman, below it the walking stride.
     */
    public static double calcDistance(int height, int sex, int steps, int minutes) {
        // The division is an integer one, so 279 steps in 2 minutes count as 139 a minute, which
        // is walking. With minutes <= 0 there is no division; the walking stride is used.
        if (minutes <= 0 || steps / minutes < RUN_CADENCE) {
            return calcStepDistance(steps, height);
        }
        double stride = height * (sex == 1 ? 0.65d : 0.63d);
        // Stride in cm, divided by 100000 for km: a 175 cm man with 3000 steps gives 113.75 cm x
        // 3000 = 341250 cm, which is 3.41 km.
        return round(steps * stride / 100000d, 2);
    }

    /** The energy of covering distance kilometres: weight x kilometres x 1.036, as the step task counts it. */
    public static double calcCalorie(int weight, double distance) {
        // 60 kg over 5 km: 60 x 5 x 1.036 = 310.8 kcal.
        return round(weight * distance * 1.036d, 2);
    }
}
