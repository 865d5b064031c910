package com.mibera.sdk.healthclass.app.adapter;

/**
 * How the health class lists show a class: its video length as minutes and seconds.
 */
public class HealthClassAdapter {

    /**
     * A length in seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String formatDuration(int seconds) {
        // Minutes aren't capped at 59: 3700 gives "61:40".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
