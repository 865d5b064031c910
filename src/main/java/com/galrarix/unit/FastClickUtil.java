/*
 * Throttles clicks through one static timestamp. isFastClick returns true, and records the time,
 * once more than DELAY milliseconds have passed.
 */
package com.galrarix.unit;

/**
 * 防止过快点击
 *
 */
public class FastClickUtil {
    // 防止快速点击
    private static long lastClickTime;
    public final static int DELAY = 1000;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > DELAY) {
            lastClickTime = time;
            return true;
        }
        return false;
    }
}
