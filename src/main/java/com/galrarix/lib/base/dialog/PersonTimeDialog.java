package com.galrarix.lib.base.dialog;

import android.content.Context;
import android.view.View;

import com.galrarix.lib.base.view.wheel.RCPersonWheelView;
import com.zendaza.dongya.R;

/**
 * Choosing a day and a time of day (hour and minute wheels beside the day's); OK hands the time
 * (yyyyMMddHHmm00) to the listener. The range and the start are the date dialog's; the wheels start
 * at the given time's hour and minute (yyyyMMddHHmm...), else at 00:00.
 */
public class PersonTimeDialog extends PersonDateDialog {

    private int hour;
    private int minute;

    public PersonTimeDialog(Context context, String date, PersonClickListener listener, int type) {
        // The date wheels are already filled by now, from the first eight digits of date.
        super(context, date, listener, type);
        // Twelve digits are needed for a time; otherwise the wheels start at 00:00.
        if (date != null && date.matches("\\d{12,}")) {
            hour = Integer.parseInt(date.substring(8, 10));
            minute = Integer.parseInt(date.substring(10, 12));
        }
        RCPersonWheelView hourWheel = (RCPersonWheelView) findViewById(R.id.rc_person_dialog_hour);
        RCPersonWheelView minuteWheel = (RCPersonWheelView) findViewById(R.id.rc_person_dialog_minute);
        hourWheel.setVisibility(View.VISIBLE);
        minuteWheel.setVisibility(View.VISIBLE);
        // fill clamps the hour, so a parsed hour of 25 shows as 23. The minute is clamped the same
        // way to 0..59.
        hour = fill(hourWheel, 0, 23, hour);
        minute = fill(minuteWheel, 0, 59, minute);
        hourWheel.setOnSelectListener(new WheelListener() {
            @Override
            public void onItemSelected(int index, String name) {
                hour = Integer.parseInt(name);
            }
        });
        minuteWheel.setOnSelectListener(new WheelListener() {
            @Override
            public void onItemSelected(int index, String name) {
                minute = Integer.parseInt(name);
            }
        });
    }

    @Override
    protected String getChosen() {
        // Seconds are always 00.
        return super.getChosen() + String.format("%02d%02d00", hour, minute);
    }
}
