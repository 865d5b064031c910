/*
 * Shows a three-wheel date picker (year, month, day) that reports the chosen date as a yyyyMMdd
 * string. onFinishInflate inflates and finds the wheels, and setChooseType must follow it because
 * it builds the year, month and day lists and pushes them into those wheels. Selecting a year or a
 * month rebuilds the lists that depend on it, then the listener is told. The three string lists
 * and the three indices are shared by every handler, and the indices outlive list rebuilds, so
 * readers clamp the day index instead of trusting it.
 */
package com.galrarix.other.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galrarix.lib.base.view.wheel.CalendarUtils;
import com.galrarix.lib.base.view.wheel.RCPersonWheelView;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人模块日历选择控件
 * 
 *         声明一次即可使用，配置接口即可
 * 
 */
public class PersonTimePicker extends LinearLayout {

    /**
     * Full-date mode lists 95 years, Y-99 through Y-5 for current year Y, all twelve months, and
     * every day of the chosen month.
     */
    public static final int TYPE_FULL_DATE = 1;
    /**
     * Up-to-today mode lists the 100 years Y-99 through Y and cuts months and days off at today.
     */
    public static final int TYPE_UP_TO_TODAY = 2;

    private DateChangeListener listener;
    private RCPersonWheelView yearWheel;
    private RCPersonWheelView monthWheel;
    private RCPersonWheelView dayWheel;
    private ArrayList<String> years, months, days;
    private int chooseType = TYPE_FULL_DATE;
    /**
     * Both year lists start at Y-99, so index 69 shows Y-30 in either mode.
     */
    private int yearIndex = 69;
    /**
     * Index 5 picks month "06" and day "06" at first.
     */
    private int monthIndex = 5, dayIndex = 5;

    /**
     * Zero-padded so that concatenation always gives the fixed-width yyyyMMdd form.
     */
    private String MONTHS[] = {"01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12"};

    /**
     * 设置监听
     *
     * @param mTimePickerListen
     */
    public void setmTimePickerListen(DateChangeListener mTimePickerListen) {
        // May be null, and notifyDateChanged then skips the call. A listener set after
        // setChooseType misses the report made during setup.
        this.listener = mTimePickerListen;
    }

    public void setDate(String date) {
        // date must not be null; an empty string or any length other than 8 returns with nothing
        // changed.
        if (date.equals("") || (date.length() != 8)) {
            return;
        }
        // There is no break, so the last matching entry wins; with no match, yearIndex keeps its
        // old value. For "19900315" the prefix searched is "1990".
        for (int i = 0; i < years.size(); i++) {
            if (years.get(i).startsWith(date.substring(0, 4))) {
                yearWheel.setDefault(i);
                yearIndex = i;
            }
        }
        for (int i = 0; i < months.size(); i++) {
            // For "19900315" this matches "03", index 2.
            if (months.get(i).startsWith(date.substring(4, 6))) {
                monthWheel.setDefault(i);
                monthIndex = i;
            }
        }
        // The day list is rebuilt for the new month first; a day missing from it keeps the old
        // index.
        onMonthSelected();
        for (int i = 0; i < days.size(); i++) {
            // For "19900315" this matches "15", index 14, in any month of at least 15 days.
            if (days.get(i).startsWith(date.substring(6, 8))) {
                dayWheel.setDefault(i);
                dayIndex = i;
            }
        }
        // Reports once after all three wheels have moved, not once per wheel.
        notifyDateChanged();
    }

    /**
     * 时间控制接口
     *
     */
    public interface DateChangeListener {
        /**
         * @param date yyyyMMdd
         */
        void chooseDate(String date);

    }

    public PersonTimePicker(Context context) {
        this(context, null);
    }

    /**
     * Nothing is built here; the wheels are inflated and looked up in onFinishInflate.
     */
    public PersonTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mode is stored for the selection handlers, which branch on chooseType later.
     */
    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
        setupWheels(chooseType);
    }

    /**
     * Builds all three lists for the mode from the current date and hands them to the wheels. Each
     * stored index that is past its list shows item 0 instead, and then the date is reported.
     */
    private void setupWheels(int type) {
        Calendar calendar = Calendar.getInstance();
        switch (type) {
            case TYPE_FULL_DATE:
                fillYears();
                fillMonths();
                // Calendar.MONTH counts from 0, so the +1 gives the 1 to 12 form the fill methods
                // compare and pass on.
                fillDays(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1);
                break;
            case TYPE_UP_TO_TODAY:
                fillYearsUpToToday();
                fillMonthsOfYear(calendar.get(Calendar.YEAR));
                fillDaysUpToToday(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1);
                break;
        }

        yearWheel.setData(years);
        // Only monthIndex is written back when it is out of range; yearIndex and dayIndex keep
        // their values and only the wheel falls back to 0.
        yearWheel.setDefault(years.size() > yearIndex ? yearIndex : 0);

        monthWheel.setData(months);
        monthIndex = months.size() > monthIndex ? monthIndex : 0;
        monthWheel.setDefault(monthIndex);

        dayWheel.setData(days);
        dayWheel.setDefault(days.size() > dayIndex ? dayIndex : 0);
        notifyDateChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(
                R.layout.activity_person_view_date_wheel, this);
        yearWheel = (RCPersonWheelView) findViewById(R.id.person_year);
        monthWheel = (RCPersonWheelView) findViewById(R.id.person_month);
        dayWheel = (RCPersonWheelView) findViewById(R.id.person_day);
        // All three wheels ignore hover callbacks; only a completed selection updates an index.
        yearWheel.setOnSelectListener(new RCPersonWheelView.OnItemSelectListener() {

            @Override
            public void onItemHovered(int id, String text) {
            }

            @Override
            public void onItemSelected(int id, String text) {
                // The index is stored first because onYearSelected parses the year at yearIndex.
                yearIndex = id;
                onYearSelected();
                notifyDateChanged();
            }
        });
        monthWheel.setOnSelectListener(new RCPersonWheelView.OnItemSelectListener() {

            @Override
            public void onItemHovered(int id, String text) {
            }

            @Override
            public void onItemSelected(int id, String text) {
                monthIndex = id;
                // Days are rebuilt before notifying, so the reported string reads the new day
                // list.
                onMonthSelected();
                notifyDateChanged();
            }
        });
        dayWheel.setOnSelectListener(new RCPersonWheelView.OnItemSelectListener() {

            @Override
            public void onItemHovered(int id, String text) {
            }

            @Override
            public void onItemSelected(int id, String text) {
                // A day change rebuilds nothing and only reports.
                dayIndex = id;
                notifyDateChanged();
            }
        });
    }

    /**
     * Only up-to-today mode refills months on a year change; a month index past the shorter list
     * moves onto its last month. Days are rebuilt in both modes.
     */
    private void onYearSelected() {
        switch (chooseType) {
            case TYPE_UP_TO_TODAY:
                fillMonthsOfYear(Integer.parseInt(years.get(yearIndex)));
                // Example: picking the current year when today is in April leaves four months, so
                // a monthIndex of 5 becomes 3, month "04".
                if (months.size() <= monthIndex) {
                    monthIndex = months.size() - 1;
                }
                monthWheel.setData(months);
                monthWheel.setDefault(monthIndex);
                onMonthSelected();
                break;
            case TYPE_FULL_DATE:
                onMonthSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the day list for the selected year and month, stopping at today for the current
     * month in up-to-today mode. When dayIndex is past the end, the wheel shows the last day
     * instead, but dayIndex itself is not lowered: index 30 in a 28-day February shows "28" and
     * stays 30.
     */
    private void onMonthSelected() {
        switch (chooseType) {
            case TYPE_UP_TO_TODAY:
                // Integer.parseInt reads the padded month, so "03" gives 3.
                fillDaysUpToToday(Integer.parseInt(years.get(yearIndex)),
                        Integer.parseInt(months.get(monthIndex)));
                break;
            case TYPE_FULL_DATE:
                fillDays(Integer.parseInt(years.get(yearIndex)),
                        Integer.parseInt(months.get(monthIndex)));
                break;

        }
        dayWheel.setData(days);
        if (days.size() <= dayIndex) {
            dayWheel.setDefault(days.size() - 1);
        } else {
            dayWheel.setDefault(dayIndex);
        }
    }

    /**
     * 获得当前选中的时间
     *
     * @return 20160329
     */
    public String getNowChooseTime() {
        return years.get(yearIndex) + months.get(monthIndex)
                + days.get(days.size() > dayIndex ? dayIndex : days.size() - 1);
    }

    /**
     * Builds the same string as getNowChooseTime, and does nothing when no listener is set.
     */
    private void notifyDateChanged() {
        if (listener != null) {
            listener.chooseDate(years.get(yearIndex) + months.get(monthIndex)
                    + days.get(days.size() > dayIndex ? dayIndex : days.size() - 1));
        }
    }


    private void fillYears() {
        Calendar calendar = Calendar.getInstance();
        years = new ArrayList<String>();
        for (int i = 0; i < 95; i++) {
            // i = 0 gives Y-100+0+1 = Y-99, and i = 94 gives Y-5.
            years.add("" + (calendar.get(Calendar.YEAR) - 100 + i + 1));
        }
    }

    private void fillMonths() {
        // A new list is built on each call, not cleared and refilled.
        months = new ArrayList<String>();
        for (int i = 0; i < MONTHS.length; i++) {
            months.add(MONTHS[i]);
        }
    }

    private void fillDays(int year, int month) {
        int count = CalendarUtils.getDaysInMonth(year, month);
        days = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Days 1 to 9 get a leading zero: i = 8 gives "09" and i = 9 gives "10".
            if (i < 9) {
                days.add("0" + String.valueOf(i + 1));
            } else {
                days.add(String.valueOf(i + 1));
            }
        }
    }

    private void fillYearsUpToToday() {
        Calendar calendar = Calendar.getInstance();
        years = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            // i = 0 gives Y-99, and i = 99 gives the current year Y.
            years.add("" + (calendar.get(Calendar.YEAR) - 100 + i + 1));
        }
    }

    private void fillMonthsOfYear(int year) {
        Calendar calendar = Calendar.getInstance();
        months = new ArrayList<String>();
        // Only the current year is cut short: with Calendar.MONTH 3 (April) the list holds "01" to
        // "04". Any other year gets all twelve months.
        if (year == calendar.get(Calendar.YEAR)) {
            for (int i = 0; i < calendar.get(Calendar.MONTH) + 1; i++) {
                months.add(MONTHS[i]);
            }
        } else {
            for (int i = 0; i < MONTHS.length; i++) {
                months.add(MONTHS[i]);
            }
        }
    }

    private void fillDaysUpToToday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Only the current year and month stop at today, e.g. on the 9th the list holds "01" to
        // "09". Every other month gets its full length from fillDays.
        if (year == calendar.get(Calendar.YEAR)
                && month == (calendar.get(Calendar.MONTH) + 1)) {
            days = new ArrayList<String>();
            for (int i = 0; i < calendar.get(Calendar.DAY_OF_MONTH); i++) {
                if (i < 9) {
                    days.add("0" + String.valueOf(i + 1));
                } else {
                    days.add(String.valueOf(i + 1));
                }
            }
        } else {
            fillDays(year, month);
        }
    }

}
