package com.galrarix.app.task.util;

/**
 * Step arithmetic of the step task: the stride from the height, and the distance and energy of a
 * number of steps.
 */
public class TaskUtils {

    /**
     * The stride (步幅) in centimetres: 45% of the height in centimetres.
     */
    public static int getBufu(int height) {
        // Example: height 170 gives 76.5, rounded to 77 cm.
        return Math.round(height * 0.45f);
    }

    /**
     * The distance in kilometres of stepNum steps of stride centimetres.
     */
    public static double getDistance(int stepNum, int stride) {
        // Centimetres to kilometres: 10000 steps of 77 cm make 7.7 km.
        return stepNum * (double) stride / 100000d;
    }

    /**
     * The energy in kcal of stepNum steps of stride centimetres for weight kilograms: weight x
     * kilometres x 1.036.
     */
    public static double getKcal(int stepNum, int stride, int weight) {
        // Example: 60 kg over 7.7 km gives about 478.6 kcal.
        return weight * getDistance(stepNum, stride) * 1.036d;
    }
}
