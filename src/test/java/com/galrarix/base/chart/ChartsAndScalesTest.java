package com.galrarix.base.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.other.wheelview.TimeChoose;
import com.galrarix.other.wheelview.TimePicker;
import com.galrarix.other.zlistview.ZSwipeItem;
import com.galrarix.view.scale.HorizontalScaleView;
import com.galrarix.view.task.CountChartView;

import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.XLineBaseEntity;
import com.galrarix.base.chart.dto.XLineDataEntity;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.lib.base.dialog.PersonClickListener;
import com.galrarix.lib.base.dialog.PersonDateDialog;
import com.galrarix.lib.base.dialog.PersonTimeDialog;
import com.galrarix.lib.base.view.RCScaleChat;
import com.zendaza.dongya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The value a scale or a wheel gives for where it is dragged to; the day and time the picker
 * dialogs give inside their range; where a chart puts values and which x position a tap picks,
 * also after older data came in on the left; the task charts' selection; a swipe row opening.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsAndScalesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private long time;

    private void drag(View view, float fromX, float toX) {
        time += 10000;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 5000, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private void tap(View view, float x, float y) {
        time += 10000;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void scaleGivesTheValueOfTheMarkItIsDraggedTo() {
        RCScaleChat scale = new RCScaleChat(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rcScaleMin, "1").addAttribute(R.attr.rcScaleMax, "33.3")
                .addAttribute(R.attr.rcScaleStep, "0.1").build());
        scale.layout(0, 0, 1000, 200);
        final List<String> chosen = new ArrayList<>();
        scale.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String data, float key) {
                chosen.add(data + "=" + key);
            }
        });
        scale.selectIndex(5.6f);
        assertEquals("5.6=5.6", chosen.get(chosen.size() - 1));
        float mark = activity.getResources().getDisplayMetrics().density * 10;
        drag(scale, 500, 500 - 3 * mark - mark / 3);
        assertEquals("5.9=5.9", chosen.get(chosen.size() - 1));
        drag(scale, 500, 500 + 2 * mark);
        assertEquals("5.7=5.7", chosen.get(chosen.size() - 1));
        scale.selectIndex(60);
        assertEquals("33.3=33.3", chosen.get(chosen.size() - 1));
    }

    private String pick(PersonDateDialog dialog) {
        dialog.show();
        dialog.findViewById(R.id.rc_person_dialog_ok).performClick();
        return last;
    }

    private String last;
    private final PersonClickListener listener = new PersonClickListener() {
        @Override
        public void onclick(String data) {
            last = data;
        }
    };

    @Test
    public void pickerDialogsGiveTheChosenDayInsideTheirRange() {
        // birthdays (type 37121): a leap day stays, a day the month lacks becomes its last
        assertEquals("20000229", pick(new PersonDateDialog(activity, "20000229", listener, 37121)));
        assertEquals("20230228", pick(new PersonDateDialog(activity, "20230231", listener, 37121)));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, pick(new PersonDateDialog(activity, "", listener, 37121)));
        // a target's date (type 37123) is today or later
        assertEquals(today, pick(new PersonDateDialog(activity, "20000101", listener, 37123)));
        // a reading's time (type 37378) keeps its hour and minute, and can't be in the future
        assertEquals("20240305083000", pick(new PersonTimeDialog(activity, "20240305083015", listener, 37378)));
        assertEquals(today + "0000", pick(new PersonTimeDialog(activity, "21000101000000", listener, 37378)).substring(0, 12));
    }

    @Test
    public void labelledRulerGivesTheLabelAndTheStepsPastIt() {
        HorizontalScaleView scale = new HorizontalScaleView(activity);
        List<String> items = new ArrayList<>();
        for (int i = 30; i >= 2; i--) {
            items.add((i * 10) + "");
        }
        scale.setItems(items);
        scale.layout(0, 0, 1000, 200);
        final List<String> selected = new ArrayList<>();
        scale.setOnWheelItemSelectedListener(new HorizontalScaleView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemChanged(HorizontalScaleView source, int position, int smallIndex) {
            }

            @Override
            public void onWheelItemSelected(HorizontalScaleView source, int position, int smallIndex) {
                selected.add(position + "/" + smallIndex);
            }
        });
        scale.setPosition(23, 5);
        assertEquals("23/5", selected.get(selected.size() - 1));
        float mark = activity.getResources().getDisplayMetrics().density * 8;
        drag(scale, 500, 500 - 7 * mark);
        assertEquals("24/2", selected.get(selected.size() - 1));
        // the ruler ends at its last label
        drag(scale, 900, 0);
        drag(scale, 900, 0);
        assertEquals("28/0", selected.get(selected.size() - 1));
    }

    private List<XLineDataEntity> points(double... values) {
        List<XLineDataEntity> list = new ArrayList<>();
        for (double value : values) {
            XLineDataEntity point = new XLineDataEntity();
            point.setDataValue(value);
            list.add(point);
        }
        return list;
    }

    private List<XBaseEntity> labels(int count) {
        List<XBaseEntity> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new XBaseEntity("3/" + i, "8:00"));
        }
        return list;
    }

    @Test
    public void lineChartPlacesValuesAndPicksTheTappedPoint() {
        RCLineChart chart = new RCLineChart(activity);
        YBaseEntity y = new YBaseEntity();
        y.setShowDataList(Arrays.asList(60.0, 80.0));
        final List<String> calls = new ArrayList<>();
        chart.setRcBaseChartListener(new RCBaseChart.RCBaseChartListener() {
            @Override
            public void onClick(int position) {
                calls.add("click " + position);
            }

            @Override
            public void onLoadLeft() {
                calls.add("left");
            }

            @Override
            public void onLoadRight() {
                calls.add("right");
            }
        });
        chart.setXEntity(new XLineBaseEntity()).setYEntity(y).setChatData(points(40, 70, 100, 55, 90, 65, 75, 85, 95, 45, 40, 70, 100, 55, 90, 65, 75, 85, 95, 45), labels(20));
        chart.setSelect(19);
        chart.layout(0, 0, 800, 600);

        // values 40..100 give the axis 112..28 (MathUtil pads by a fifth of the range)
        float top = chart.valueToY(112);
        float bottom = chart.valueToY(28);
        assertEquals(chart.plotBottom(), bottom, 0.01);
        assertEquals(top + (bottom - top) / 2, chart.valueToY(70), 0.01);
        assertTrue(chart.valueToY(100) < chart.valueToY(40));

        // the latest point is scrolled into view; a tap on it picks it
        float x = chart.positionToX(19);
        assertTrue(x > 0 && x < 800);
        tap(chart, x, 300);
        assertEquals("click 19", calls.get(calls.size() - 1));

        // older data on the left keeps the view still: the same spot is now position 22
        chart.addChatDataToLeft(points(50, 60, 70), labels(3));
        assertEquals(22, chart.getSelect());
        tap(chart, x, 300);
        assertEquals("click 22", calls.get(calls.size() - 1));

        // dragged to the left end, the chart asks for older data
        drag(chart, 100, 790);
        drag(chart, 100, 790);
        assertEquals("left", calls.get(calls.size() - 1));
        tap(chart, chart.positionToX(0), 300);
        assertEquals("click 0", calls.get(calls.size() - 1));
    }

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

    @Test
    public void swipeRowOpensOverItsButtonAndATapStillClicksTheItem() {
        ListView list = new ListView(activity);
        final List<Integer> clicked = new ArrayList<>();
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("07:30")) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                return LayoutInflater.from(activity).inflate(R.layout.activity_remind_show_item, parent, false);
            }
        });
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        ZSwipeItem row = (ZSwipeItem) list.getChildAt(0);
        View button = row.findViewById(R.id.ll);
        drag(row, 300, 300 - button.getWidth());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.isOpen());
        row.close();
        assertFalse(row.isOpen());
        tap(row, 100, 10);
        assertEquals(Arrays.asList(0), clicked);
    }
}
