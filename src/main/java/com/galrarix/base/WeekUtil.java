package com.galrarix.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Weeks of the plans: a week runs from Monday to Sunday, days are yyyyMMdd.
 */
public class WeekUtil {

    /**
     * The Monday of the week that is weeks away from day's week (0 its own, -1 the one before).
     */
    public static String getWeekMonday(int weeks, String day) {
        Calendar calendar = monday(day);
        // A week is always seven days, so negative weeks go back, e.g. -1 is the Monday before.
        calendar.add(Calendar.DAY_OF_MONTH, weeks * 7);
        return format().format(calendar.getTime());
    }

    /**
     * Whether the week after monday's has begun: no week later than today's is shown.
     */
    public static boolean canShowNextWeek(String monday) {
        String today = format().format(new Date());
        // yyyyMMdd strings compare in date order as text. The next week may be shown only if its
        // Monday is not after today's week's Monday.
        return getWeekMonday(1, monday).compareTo(getWeekMonday(0, today)) <= 0;
    }

    static Calendar monday(String day) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            // Only the first eight characters are parsed; a shorter day throws
            // StringIndexOutOfBoundsException.
            calendar.setTime(format().parse(day.substring(0, 8)));
        } catch (ParseException e) {
            throw new IllegalArgumentException(day);
        }
        // days since Monday: Monday 0 ... Sunday 6
        int since = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -since);
        return calendar;
    }

    static SimpleDateFormat format() {
        // A new format on each call, because SimpleDateFormat keeps parse state and must not be
        // shared between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    }
}
