package com.galrarix.base.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.LayoutInflater;

import com.galrarix.other.wheelview.TimeChoose;

import com.zendaza.dongya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The time a wheel gives for where it is dragged to.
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
    }
}
