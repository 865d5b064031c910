package com.galrarix.deviceplatform.unit;

import com.galrarix.lib.base.unit.RCDateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The time now in format, e.g. "yyyyMMddHHmmss". */
    public static String getFormatNow(String format) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** Whole days from the first to the second time, both yyyyMMddHHmmss. */
    public static int differentDaysByMillisecond(String from, String to) {
        // Integer division truncates, so 23 hours apart gives 0 and a later from gives a negative
        // count. An unreadable time counts as 0 ms.
        return (int) ((RCDateUtil.getServiceTimeToDate(to) - RCDateUtil.getServiceTimeToDate(from)) / (1000L * 3600 * 24));
    }

    /** An indicator's measuring time (a server time) as the record screens show it, e.g. "2018-03-05 08:30". */
    public static String getIndexTime(long time) {
        return RCDateUtil.formatTime(String.valueOf(time), "yyyy-MM-dd HH:mm");
    }
}
