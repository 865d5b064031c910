package com.galrarix.base.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.other.wheelview.TimeChoose;
import com.galrarix.other.wheelview.TimePicker;
import com.galrarix.view.task.CountChartView;

import com.zendaza.dongya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The time a wheel gives for where it is dragged to; the task charts' selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsAndScalesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private long time;

    private void dragVertically(View view, float fromY, float toY) {
        time += 10000;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void timeWheelsGiveTheHourAndMinuteTheyStopAt() {
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_task_remind_time, null);
        TimeChoose timeChoose = (TimeChoose) dialog.findViewById(R.id.dialog_remind_timechoose);
        final List<String> chosen = new ArrayList<>();
        timeChoose.setmTimePickerListen(new TimeChoose.OnTimeChooseListener() {
            @Override
            public void chooseDate(String date) {
                chosen.add(date);
            }
        });
        timeChoose.setChooseM("30");
        activity.setContentView(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        View hours = timeChoose.findViewById(R.id.hours);
        float row = activity.getResources().getDisplayMetrics().density * 40;
        // a short drag settles at once (a long, fast one flings on)
        dragVertically(hours, 150, 150 - 2 * row);
        assertEquals("0230", chosen.get(0));

        // the sign-up birthday picker reads back the day it is set to
        View age = LayoutInflater.from(activity).inflate(R.layout.activity_basic_login_select_age, null);
        TimePicker birthday = (TimePicker) age.findViewById(R.id.login_select_tag_age_date);
        birthday.setDate("19900315");
        assertEquals("19900315", birthday.getNowChooseTime());
    }

    private List<TaskDataDTO> days(int... counts) {
        List<TaskDataDTO> list = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            TaskDataDTO day = new TaskDataDTO();
            day.setTask_date(20240301 + i);
            day.setTask_data(counts[i]);
            list.add(day);
        }
        return list;
    }

    @Test
    public void taskChartBringsTheChosenDayToTheMiddleAndReportsIt() {
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_task_chat_count, null);
        CountChartView chart = (CountChartView) root.findViewById(R.id.fragment_task_eat_fruit_chart);
        final List<Integer> selected = new ArrayList<>();
        chart.setOnWheelItemSelectedListener(new CountChartView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemChanged(CountChartView wheelview, int position) {
            }

            @Override
            public void onWheelItemSelected(CountChartView wheelview, int position) {
                selected.add(position);
            }
        });
        chart.setData(days(0, 2, 1, 0, 3, 1, 2, 0, 1, 4), 1000);
        chart.setSelectedIndex(9);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(9), selected);
        assertEquals(9, chart.getSelectedPosition());
        // the chosen day is drawn in the middle of the view
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        chart.computeScroll();
        assertEquals(9 * (chart.getWidth() / 7) - chart.getWidth() / 2f, chart.getScrollX(), 1);
    }
}
