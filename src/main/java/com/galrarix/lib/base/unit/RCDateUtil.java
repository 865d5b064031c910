package com.galrarix.lib.base.unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the RC library. The server sends times as yyyyMMddHHmmss, in text (e.g. 20240305080700),
 * the form the app also writes (getFormatNow("yyyyMMddHHmmss")).
 */
public class RCDateUtil {

    /**
     * Formats a server time (yyyyMMddHHmmss) with the given pattern, e.g. "M/d" or "H:mm".
     */
    public static String formatTime(String time, String pattern) {
        // An unreadable time formats as the epoch, because the parse gives 0.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(getServiceTimeToDate(time)));
    }

    /**
     * The current time in the given pattern, e.g. "yyyyMMddHHmmss".
     */
    public static String getFormatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * A server time (yyyyMMddHHmmss; a day alone, yyyyMMdd from the date pickers, is its midnight)
     * as a number of milliseconds; 0 when it can't be read.
     */
    public static long getServiceTimeToDate(String time) {
        // time must not be null. Short input is padded right with zeros, so an eight-digit day
        // becomes fourteen digits at midnight.
        StringBuilder digits = new StringBuilder(time.trim());
        while (digits.length() < 14) {
            digits.append('0');
        }
        try {
            // Parsing uses the device's time zone, so the same text gives different milliseconds
            // on phones in other zones.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(digits.toString()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
