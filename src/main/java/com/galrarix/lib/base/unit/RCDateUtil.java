package com.galrarix.lib.base.unit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the RC library. The server sends times as milliseconds since 1970, in text.
 */
public class RCDateUtil {

    /**
     * Formats a server time (milliseconds, as text) with the given pattern, e.g. "M/d" or "H:mm".
     */
    public static String formatTime(String time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(getServiceTimeToDate(time)));
    }

    /**
     * The current time in the given pattern, e.g. "yyyyMMddHHmmss".
     */
    public static String getFormatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * A server time (milliseconds, as text) as a number of milliseconds.
     */
    public static long getServiceTimeToDate(String time) {
        return Long.parseLong(time.trim());
    }
}
