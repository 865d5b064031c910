package com.galrarix.base;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of a plan week (Monday to Sunday; days are yyyyMMdd).
 */
public class WeekDateUtil {

    /**
     * The first and last day of day's week in pattern, e.g. {"01.08", "01.14"} for "MM.dd".
     */
    public static String[] getWeekRange(String pattern, String day) {
        Calendar calendar = WeekUtil.monday(day);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        String first = format.format(calendar.getTime());
        // Monday plus six days is Sunday, e.g. Monday 01.08 gives Sunday 01.14.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return new String[]{first, format.format(calendar.getTime())};
    }

    /**
     * The seven days of day's week as numbers, e.g. 20240108 ... 20240114.
     */
    public static List<Integer> getWeekDates(String day) {
        Calendar calendar = WeekUtil.monday(day);
        List<Integer> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each day becomes an int from yyyyMMdd, so the numbers sort in date order, e.g.
            // 20240108 < 20240114.
            dates.add(Integer.parseInt(WeekUtil.format().format(calendar.getTime())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * The place of day in its week: Monday 0 ... Sunday 6.
     */
    public static int getDayIndex(String day) {
        // Only the first eight characters are read, so a longer day string works. The result is -1
        // only if the day is missing from its own week.
        return getWeekDates(day).indexOf(Integer.parseInt(day.substring(0, 8)));
    }
}
