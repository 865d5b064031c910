/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which can't be had:
 * it keeps the settings that the app gives it and sends nothing anywhere.
 */
package com.umeng.analytics;

public class MobclickAgent {

    private static boolean debugMode;
    private static boolean activityDurationTrack = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static void onResume(android.content.Context context) {
    }

    public static void onPause(android.content.Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(android.content.Context context, String eventId, java.util.Map<String, String> values) {
    }
}
