/*
 * Builds a 24-hour time picker from two wheels, one for hours and one for minutes, after the
 * layout inflates. onFinishInflate loads the wheels from a layout resource and fills them with
 * zero-padded labels. It starts both wheels at index 0 and attaches select listeners that receive
 * this view. setChooseH and setChooseM later move a wheel to a given value and record it.
 */
package com.galrarix.other.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galrarix.lib.base.view.wheel.RCPersonWheelView;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class TimeChoose extends LinearLayout {

    private Context context;
    OnTimeChooseListener timeListener;

    String selectedHour = "00";
    String selectedMinute = "00";

    public interface OnTimeChooseListener {
        void chooseDate(String date);
    }

    public void setmTimePickerListen(OnTimeChooseListener timeListen) {
        this.timeListener = timeListen;
    }

    public TimeChoose(Context context) {
        this(context, null);
        this.context = context;
    }

    public TimeChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设定H当前值
     */
    public void setChooseH(String chooseH) {
        // The wheel index equals the numeric value because the hour labels run "00" to "23" in
        // order, so "08" parses to 8 and selects "08". This must run after onFinishInflate, or
        // hourWheel is still null; text that is not a number throws NumberFormatException.
        this.selectedHour = chooseH;
        hourWheel.setDefault(Integer.parseInt(chooseH));
    }

    /**
     * 设定M当前值
     */
    public void setChooseM(String chooseM) {
        // Works like setChooseH: "45" selects index 45, which holds "45".
        this.selectedMinute = chooseM;
        minuteWheel.setDefault(Integer.parseInt(chooseM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.activtiy_view_time_wheel,
                this);
        hourWheel = (RCPersonWheelView) findViewById(R.id.hours);
        minuteWheel = (RCPersonWheelView) findViewById(R.id.minutes);

        // Must fill the lists before setData hands them to the wheels; running it a second time
        // would append a duplicate run of labels.
        populateItems();

        hourWheel.setData(hourItems);
        hourWheel.setDefault(0);
        minuteWheel.setData(minuteItems);
        minuteWheel.setDefault(0);

        // Each listener gets this view so it can reach the picker's state when a wheel selection
        // changes.
        hourWheel.setOnSelectListener(new HourSelectListener(this));
        minuteWheel.setOnSelectListener(new MinuteSelectListener(this));

    }

    private RCPersonWheelView hourWheel;
    private RCPersonWheelView minuteWheel;

    private ArrayList<String> hourItems = new ArrayList<String>();
    private ArrayList<String> minuteItems = new ArrayList<String>();

    /**
     * Values below 10 get a leading "0", so 7 becomes "07" and 15 stays "15". This keeps the list
     * position equal to the value.
     */
    private void populateItems() {
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteItems.add("0" + i);
            } else {
                minuteItems.add("" + i);
            }
        }
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourItems.add("0" + i);
            } else {
                hourItems.add("" + i);
            }
        }
    }

}
