/*
 * Holds shared integer codes only: device IDs (Device_ID_Phone meaning no device), daily task IDs
 * 3000 to 3009, and two task period codes. The period codes 1000 and 1001 are the same numbers
 * ContestListDTO uses for contest types, so a value's meaning depends on the field it came from.
 */
package com.galrarix.app.util;

/**
 * Holds no state or methods; the two device IDs for the same maker differ only in the last digit,
 * 1214001 for Android and 1214002 for iOS.
 */
public class TaskAndDeviceUtils {

    /**
     * 无设备 ID
     */
    public static final int Device_ID_Phone = 1000000;
    /**
     * Mjk的的安卓 id
     */
    public static final int Device_ID_MJK_ANDROID = 1214001;
    /**
     * Mjk的的苹果 id
     */
    public static final int Device_ID_MJK_IOS = 1214002;
    /**
     * YD手环 ID
     */
    public static final int Device_ID_YD= 1213001;
    /**
     * 37度的手环 ID
     */
    public static final int Device_ID_37= 1212001;

    /**
     * HEHAQI 设备 ID
     */
    public static final int Device_ID_HEHAQI= 1217003;



    /**
     * 走路日常任务
     */
    public static final int StepTaskID = 3000;
    /**
     * 跑步日常任务
     */
    public static final int RunTaskID = 3001;
    /**
     * 护眼食品日常任务
     */
    public static final int EyesFoodTaskID = 3002;
    /**
     * 不吃零食日常任务
     */
    public static final int DontEatSnackseTaskID = 3003;
    /**
     * 骑车日常任务
     */
    public static final int CyclingTaskID = 3004;
    /**
     * 吃水果日常任务
     */
    public static final int EatFruitTaskID = 3005;
    /**
     * 睡眠日常任务
     */
    public static final int SleepTaskID = 3006;
    /**
     * 颈椎操日常任务
     */
    public static final int CervicalSpineTaskID = 3007;
    /**
     * 熬夜日常任务
     */
    public static final int StayUpLateTaskID = 3008;
    /**
     * 护眼操日常任务
     */
    public static final int EyesExercisesTaskID = 3009;


    /**
     * 每日任务
     */
    public static final int TASK_PERIOD_DAY = 1000;
    /**
     * 每周任务
     */
    public static final int TASK_PERIOD_WEEK = 1001;
}
