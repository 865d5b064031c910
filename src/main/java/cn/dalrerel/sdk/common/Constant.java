/*
 * Holds shared keys under the package prefix, whole-day spans and an energy-unit ratio used across
 * the SDK.
 */
package cn.dalrerel.sdk.common;

import java.util.concurrent.TimeUnit;

public class Constant {
    public static final String PLATFORM = "android";
    public static final String PACKAGE_NAME = "cn.dalrerel.sdk";
    public static final String HAWK_LAST_SYNC_TIME_STAMP = "hawk_last_sync_time_stamp";
    /**
     * Both keys are built on the package name, so they read as "cn.dalrerel.sdk.bong_fit_value"
     * and similar.
     */
    public static final String BONG_FIT_VALUE = PACKAGE_NAME + ".bong_fit_value";
    public static final String BONG_FIT = PACKAGE_NAME + ".bong_fit";

    /**
     * One day is 86,400,000 ms, or 86,400 s on the next line.
     */
    public static final long ONE_DAY_TIME_MILLISECONDS = TimeUnit.DAYS.toMillis(1);
    public static final long ONE_DAY_SECONDS = TimeUnit.DAYS.toSeconds(1);
    /**
     * Multiplying kilocalories by this gives kilojoules, so 100 kcal becomes 418.6 kJ.
     */
    public static final float CALORIE_AND_JK_RATIO = 4.186F; //1千卡（kcal）＝4186.80焦耳（J）
}
