package com.galrarix.lib.base.view.wheel;

/**
 * 根据公历年月日获取相关属性<br>
 * 目前可获取：1.该年月的天数  2.该年份为闰年或平年  3.该日期是星期几
 */
public class CalendarUtils {
    /**
     * 获取年月对应天数
     *
     * @param year  年
     * @param month 月
     * @return 该年月对应天数
     */
    public static int getDaysInMonth(int year, int month) {
        String daysInMonthKind = getYearKind(year);
        int dayInMonth = 0;
        // Months 1 to 7 alternate 31, 30 starting at January, months 8 to 12 alternate starting at
        // 31 in August; February is then overridden by leap-year kind.
        if (month > 7) {
            if (month % 2 == 0) {
                dayInMonth = 31;
            } else {
                dayInMonth = 30;
            }
        } else {
            if (month % 2 == 0) {
                dayInMonth = 30;
            } else {
                dayInMonth = 31;
            }
        }
        // getYearKind returns one of these two exact strings, so exactly one of the two February
        // checks applies.
        if (month == 2 && daysInMonthKind.equals("闰年")) {
            dayInMonth = 29;
        }
        if (month == 2 && daysInMonthKind.equals("平年")) {
            dayInMonth = 28;
        }
        return dayInMonth;
    }

    /**
     * 判断指定年份为闰年还是平年
     *
     * @param year 指定年份(公历)
     * @return 闰年或平年
     */
    public static String getYearKind(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            return "闰年";
        }
        return "平年";
    }

    /**
     * 公历日期对应的星期数
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 星期名称（日、一 … 六）
     */
    public static String getWeekdayName(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before, so the leap day falls
        // at the end of the counted year.
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        // Zeller-style day count; the added 1 makes index 0 Sunday, e.g. 2000-01-01 becomes month
        // 13 of 1999 and gives 6, Saturday.
        int index = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4
                - year / 100 + year / 400 + 1) % 7;
        return "日一二三四五六".substring(index, index + 1);
    }

    /**
     * 根据公历日期获取当天为星期几
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 0-6,0为星期日,6为星期六
     */
    public static int getWeekdayIndex(int year, int month, int day) {
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        // Same formula as getWeekdayName, returned as a number 0 to 6 with 0 meaning Sunday.
        return (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4
                - year / 100 + year / 400 + 1) % 7;
    }

    /**
     * 是否为闰年
     */
    public static boolean isLeapYear(int year) {
        // Same leap rule as getYearKind: divisible by 4 and not by 100, or by 400, so 1900 is not
        // a leap year and 2000 is.
        return (year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0);
    }

}
