package com.galrarix.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galrarix.lib.base.view.wheel.CalendarUtils;
import com.galrarix.lib.base.view.wheel.RCPersonWheelView;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Choosing a day on year, month and day wheels, at the bottom of the screen; OK hands the day
 * (yyyyMMdd) to the listener. The low byte of type sets the range: 3 from today for ten years
 * (e.g. a target's date), any other value the hundred years up to today (a birthday, a reading).
 * The wheels start on the given day (yyyyMMdd...), or today, moved into the range.
 */
public class PersonDateDialog extends Dialog {

    /**
     * Only the low byte of type is compared, so 0x103 also means from today.
     */
    private static final int TYPE_FROM_TODAY = 3;

    protected final RCPersonWheelView yearWheel;
    protected final RCPersonWheelView monthWheel;
    protected final RCPersonWheelView dayWheel;
    /**
     * Both ends start at this moment, time of day included; only one end is then moved by whole
     * years.
     */
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private int year;
    private int month;
    private int day;

    public PersonDateDialog(Context context, String date, final PersonClickListener listener, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rc_dialog_person_date);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearWheel = (RCPersonWheelView) findViewById(R.id.rc_person_dialog_year);
        monthWheel = (RCPersonWheelView) findViewById(R.id.rc_person_dialog_month);
        dayWheel = (RCPersonWheelView) findViewById(R.id.rc_person_dialog_day);
        findViewById(R.id.rc_person_dialog_hour).setVisibility(View.GONE);
        findViewById(R.id.rc_person_dialog_minute).setVisibility(View.GONE);
        // With 3, min stays now and max is ten years ahead. Otherwise max stays now and min is a
        // hundred years back.
        if ((type & 0xff) == TYPE_FROM_TODAY) {
            max.add(Calendar.YEAR, 10);
        } else {
            min.add(Calendar.YEAR, -100);
        }
        Calendar start = Calendar.getInstance();
        // At least eight digits are needed, and a longer string uses only its first eight.
        // Anything else starts from today.
        if (date != null && date.matches("\\d{8,}")) {
            // clear() drops the time of day. A start of today therefore compares before min, which
            // carries the current time, and becomes min on the same day.
            start.clear();
            // In lenient mode a month such as 13 rolls into the next year instead of failing.
            start.setLenient(true);
            int startYear = Integer.parseInt(date.substring(0, 4));
            int startMonth = Integer.parseInt(date.substring(4, 6));
            // The day starts at 1 and is set afterwards, clamped to the month's length, so a day
            // like 31 in a 30-day month can't spill into the next month.
            start.set(startYear, startMonth - 1, 1);
            start.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(date.substring(6, 8)),
                    CalendarUtils.getDaysInMonth(startYear, startMonth)));
        }
        if (start.before(min)) {
            // start now refers to min or max itself, so it is only read from here on.
            start = min;
        } else if (start.after(max)) {
            start = max;
        }
        year = start.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; the fields here hold 1-based months.
        month = start.get(Calendar.MONTH) + 1;
        day = start.get(Calendar.DAY_OF_MONTH);
        // fillYears refills months and then days, each step clamping the held value, so year,
        // month and day always form a date inside min..max.
        fillYears();
        yearWheel.setOnSelectListener(new WheelListener() {
            @Override
            public void onItemSelected(int index, String name) {
                year = Integer.parseInt(name);
                // A new year can narrow the months and days. For example, day 31 becomes 30 when
                // the month is April.
                fillMonths();
            }
        });
        monthWheel.setOnSelectListener(new WheelListener() {
            @Override
            public void onItemSelected(int index, String name) {
                month = Integer.parseInt(name);
                fillDays();
            }
        });
        dayWheel.setOnSelectListener(new WheelListener() {
            @Override
            public void onItemSelected(int index, String name) {
                day = Integer.parseInt(name);
            }
        });
        findViewById(R.id.rc_person_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rc_person_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does not dismiss; closing the dialog is left to the listener.
                listener.onclick(getChosen());
            }
        });
    }

    /** The chosen day, yyyyMMdd. */
    protected String getChosen() {
        return String.format("%04d%02d%02d", year, month, day);
    }

    private void fillYears() {
        fill(yearWheel, min.get(Calendar.YEAR), max.get(Calendar.YEAR), year);
        fillMonths();
    }

    private void fillMonths() {
        // Months are cut only in min's and max's own years; every other year offers 1..12.
        int first = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
        int last = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        month = fill(monthWheel, first, last, month);
        fillDays();
    }

    private void fillDays() {
        boolean firstMonth = year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1;
        boolean lastMonth = year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1;
        int first = firstMonth ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int last = lastMonth ? max.get(Calendar.DAY_OF_MONTH) : CalendarUtils.getDaysInMonth(year, month);
        day = fill(dayWheel, first, last, day);
    }

    /**
     * Puts first..last (two digits at least) on the wheel and selects value, or the nearest end;
     * returns the selected value.
     */
    protected static int fill(RCPersonWheelView wheel, int first, int last, int value) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            items.add(String.format("%02d", i));
        }
        int chosen = Math.max(first, Math.min(last, value));
        wheel.setData(items);
        wheel.setDefault(chosen - first);
        return chosen;
    }

    /** A wheel listener that only hears where the wheel stops. */
    protected abstract static class WheelListener implements RCPersonWheelView.OnItemSelectListener {
        /**
         * Hover events are ignored, so the fields change only when a wheel stops.
         */
        @Override
        public void onItemHovered(int index, String name) {
        }
    }
}
