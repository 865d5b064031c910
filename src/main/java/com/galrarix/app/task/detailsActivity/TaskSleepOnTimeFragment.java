/*
 * Drives a "sleep on time" task page inside FirstTaskActivity, registering itself as that
 * activity's data listener and drawing a chart through TaskChats. If a non-phone device is bound
 * to the task, it shows the device-reported sleep time and its data source. Otherwise it offers a
 * punch-card button that works only from one hour before the target time to one minute after.
 * getOldDataOver fills isChecked and the device time from a map keyed by firstDataTime and
 * secondDataTime, then redraws the chart. A successful punch upload sets isChecked, greys the
 * button and updates the chart.
 */
package com.galrarix.app.task.detailsActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.task.dialog.TaskGuideDialog;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.task.util.PreferecncesTask;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanPostUpdataPunchCard;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.shared.step.PreferncesDeviceData;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TaskSleepOnTimeFragment extends TaskDetailsBaseFragment implements FirstTaskActivity.FirstTaskActivityDataListener {

    /**
     * 记录当前时刻
     */
    LinearLayout sleep_in_time_ll;
    /**
     * 提示语句
     */
    TextView sleep_on_time_data_from;

    /**
     * 操作提示框
     */
    private TaskGuideDialog sleepGuideDialog;

    /**
     * 睡觉时间与打卡时段文本
     */
    private TextView time_sleep_text, punch_card_time;

    /**
     * 图表布局
     */
    private FrameLayout chatLayout;

    /**
     * 图表操作
     */
    TaskChats taskChats;

    /**
     * 加载框处理
     */
    MyHandler myHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(this);
        View view = inflater.inflate(R.layout.fragment_task_sleep_ontime_main, container, false);
        ((FirstTaskActivity) getActivity()).showFunction(false, true, true);
        ((FirstTaskActivity) getActivity()).hasHardware(true);
        // UpdataPunchCard sends MyHandler START before a request and GETDATA_OK after it.
        myHandler = new MyHandler(mActivity);
        // initHistogramData replaces chatLayout's child with the chart view this object builds.
        taskChats = new TaskChats(this, dbTaskData, taskDTO);
        // The guide appears only while the preference for this template id is true; saving false
        // right after showing makes it a one-time guide per template.
        if (PreferecncesTask.getGuideFirst(mActivity, taskDTO.getTemplate_id())) {
            sleepGuideDialog = new TaskGuideDialog(mActivity, PreferecncesTask.Sleep_Guide);
            sleepGuideDialog.show();
            PreferecncesTask.saveGuideFirst(mActivity, taskDTO.getTemplate_id(), false);
        }
        initView(view);
        return view;
    }

    /**
     * 判断有无携带设备
     */
    private boolean isHasDevice = false;

    private void initView(View view) {

        chatLayout = (FrameLayout) view
                .findViewById(R.id.fragment_task_sleep_ontime_chat_layout);
        sleep_on_time_data_from = (TextView) view
                .findViewById(R.id.sleep_on_time_data_from);
        sleep_in_time_ll = (LinearLayout) view.findViewById(R.id.sleep_in_time_ll);
        time_sleep_text = (TextView) view.findViewById(R.id.time_sleep_text);
        punch_card_time = (TextView) view.findViewById(R.id.punch_card_time);
        // Device mode only when a device id is stored for this task and it is not the phone id; no
        // stored id, or the phone, gives the manual punch-card mode.
        if (PreferncesStepDevice.hasUserDeviceID(taskDTO.getTask_id()) &&
                PreferncesStepDevice.getUserDeviceID(taskDTO.getTask_id()) != TaskAndDeviceUtils.Device_ID_Phone) {
            initViewOfDevice(view);
            isHasDevice = true;
        } else {
            initViewOfNoDevice();
            isHasDevice = false;
        }
        // Draws the chart with status 0 before data arrives; getOldDataOver redraws it with the
        // reported status.
        initHistogramData(0);
    }

    /**
     * Hides the punch-card button and time window, shows the data-source line, and shows a no-data
     * text until getOldDataOver fills in a time.
     */
    private void initViewOfDevice(View view) {
        punch_card_time.setVisibility(View.GONE);
        sleep_on_time_data_from.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.go_to_bad_on_time)).setText(getString(R.string.yesterday_go_to_bad_on_time));
        view.findViewById(R.id.click_punch_card).setVisibility(View.GONE);
        time_sleep_text.setText(getString(R.string.no_date));
    }

    private void initViewOfNoDevice() {
        punch_card_time.setVisibility(View.VISIBLE);
        sleep_on_time_data_from.setVisibility(View.GONE);
        // target_value is read as HHmmss; for "223000" the window text is "21:30" from
        // getOneHourTime joined with "22:00", so the target's minutes appear only on the left.
        String onehourbefofr = getOneHourTime(taskDTO.getTarget_value()) + "-" + taskDTO.getTarget_value().substring(0, 2) + ":00";
        time_sleep_text.setText(String.format(getString(R.string.time_sleep), taskDTO.getTarget_value().substring(0, 2) + ":00"));
        punch_card_time.setText(String.format(getString(R.string.punch_card_time), onehourbefofr));
        sleep_in_time_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap uploads only when no punch is recorded yet and the clock is inside the
                // window; otherwise it does nothing.
                if (!isChecked && isBeforeOneHour(taskDTO.getTarget_value())) {
                    UpdataPunchCard(taskDTO.getTask_id(), taskDTO.getTarget_id());
                }
            }
        });
        // Checked once when the view is built, so the button looks disabled if the window is
        // closed at that moment or a punch is already recorded.
        if (!isBeforeOneHour(taskDTO.getTarget_value()) || isChecked) {
            sleep_in_time_ll
                    .setBackgroundResource(R.mipmap.ic_snacks_circle_disabled);
        }
    }

    /**
     * t is passed on as the chart status: 0 at start, the callback's status later.
     */
    private void initHistogramData(int t) {
        chatLayout.removeAllViews();
        chatLayout.addView(taskChats.initOverChartView(t));
    }

    /**
     * 是否打卡过
     */
    boolean isChecked = false;

    /**
     * Step and today-data callbacks are not used by this task.
     */
    @Override
    public void refreshTodayThird(TaskDataDTO entity) {

    }

    @Override
    public void refreshStepNum(int steps) {

    }

    @Override
    public void getOldDataOver(Map<Long, StepTaskInfoDTO> map, int status) {
        // The entry at firstDataTime holds the punch record; any value above 0 marks it done and
        // greys the button.
        if (map.containsKey(firstDataTime)) {
            isChecked = map.get(firstDataTime).getData() > 0;
            if (isChecked) {
                sleep_in_time_ll.setBackgroundResource(R.mipmap.ic_snacks_circle_disabled);
            }
        }

        // The secondDataTime entry is shown only in device mode, cut by digit count: 530 → "00:5",
        // 1530 → "00:15", 23015 → "2:30", 223015 → "22:30". Other lengths are shown raw, and
        // values of 0 or less are ignored.
        if (map.containsKey(secondDataTime)) {
            if (!isHasDevice) {
                // DO NOTHING
            } else {
                if (map.get(secondDataTime).getData() > 0) {
                    String s = map.get(secondDataTime).getData() + "";
                    if (s.length() == 3) {
                        s = "00:" + s.substring(0, 1);
                    } else if (s.length() == 4) {
                        s = "00:" + s.substring(0, 2);
                    } else if (s.length() == 5) {
                        s = s.substring(0, 1) + ":" + s.substring(1, 3);
                    } else if (s.length() == 6) {
                        s = s.substring(0, 2) + ":" + s.substring(2, 4);
                    }

                    time_sleep_text.setText(s);
                }
            }
        }
        initDataFrom();
        initHistogramData(status);
    }

    /**
     * Built on the UI thread: the device name, then for a non-phone device either the last data
     * time or, when that string is empty, the counting_data_tb text; in no-device mode the view is
     * GONE, so the text is set but not seen.
     */
    private void initDataFrom() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sleep_on_time_data_from.setText(String.format(mActivity.getString(R.string.counting_data_from),
                        PreferncesStepDevice.getUserDeviceName(taskDTO.getTask_id())));
                if (PreferncesStepDevice.getUserDeviceID(taskDTO.getTask_id()) != TaskAndDeviceUtils.Device_ID_Phone) {
                    String t = PreferncesDeviceData.getDeviceDateTimeShow(taskDTO.getTask_id());
                    if (!t.equals("")) {
                        sleep_on_time_data_from.setText(sleep_on_time_data_from.getText() +
                                String.format(mActivity.getString(R.string.counting_data_time), t));
                    } else {
                        sleep_on_time_data_from.setText(sleep_on_time_data_from.getText()
                                + mActivity.getString(R.string.counting_data_tb));
                    }
                }
            }
        });
    }

    /**
     * 判断是否可以作这个任务
     * 在目标时间前1小时至后1分钟之内
     *
     * @param time HHmmss
     */
    public static boolean isBeforeOneHour(String time) {
        // Both formats use the default time zone; the target is appended to a yyyyMMdd date to
        // form an absolute instant.
        SimpleDateFormat cc = new SimpleDateFormat("yyyyMMddHHmmss");
        long d = 0;
        long start;
        SimpleDateFormat ff = new SimpleDateFormat("yyyyMMdd");
        try {
            // A target in the 00 hour is taken as tomorrow's before midnight, so "000000" allows
            // 23:00 tonight to 00:01.
            if (time.startsWith("00") && !new SimpleDateFormat("HH").format(new Date()).equals("00")) {
                d = cc.parse(ff.format(new Date(new Date().getTime() + 1 * 1000 * 60 * 60 * 24)) + time).getTime();
            } else {
                d = cc.parse(ff.format(new Date()) + time).getTime();
            }
            // The window is [d − 1 h, d + 1 min], inclusive at both ends: for "220000" it is open
            // from 21:00:00 to 22:01:00 today.
            start = d - (1 * 1000 * 60 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure d stays 0 and start is 0, so the window is the first minute of
            // the epoch and the method returns false.
            start = 0;
        }
        long t = new Date().getTime();
        if (t >= start && t <= d + (1 * 1000 * 60)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always uses today's date, so "000000" gives "23:00", the hour before the target; returns ""
     * if the time does not parse.
     */
    public static String getOneHourTime(String time) {
        SimpleDateFormat cc = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat tThimeFormat = new SimpleDateFormat("HH:mm");
        long d = 0;
        SimpleDateFormat ff = new SimpleDateFormat("yyyyMMdd");
        try {
            d = cc.parse(ff.format(new Date()) + time).getTime();
            d = d - (1 * 1000 * 60 * 60);
            return tThimeFormat.format(new Date(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 上传打卡记录
     */
    final void UpdataPunchCard(int task, int target) {
        // START is paired with the GETDATA_OK sent from the response callbacks.
        myHandler.sendMessage(MyHandler.START);
        BeanPostUpdataPunchCard normalPost = new BeanPostUpdataPunchCard();
        // The POST carries this action name, the last saved token, and the task and target ids as
        // decimal strings, sent by RCRequestNetwork with "rest/3.0/".
        normalPost.setActionName("task/bool/data/");
        normalPost.setToken(PreferncesBasicInfo.getAppLastToken());
        normalPost.setTask_id(task + "");
        normalPost.setTarget_id(target + "");
        RCRequestNetwork.NetWorkGetData(mActivity, normalPost, Request.Method.POST, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject object) {
                // getString and the views need the fragment attached, so a response that arrives
                // after detach is dropped.
                if (!isAdded()) return;
                DYUtilToast.Center(mActivity, getString(R.string.punch_card_success), false);
                // Marks the punch done, greys the button and updates the chart through
                // taskChats.addOneNumber without reloading data.
                isChecked = true;
                sleep_in_time_ll.setBackgroundResource(R.mipmap.ic_snacks_circle_disabled);
                taskChats.addOneNumber();
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataErrorListener(String error_code, int http_code) {
                // On error only the loading state ends; isChecked stays false, so the user can tap
                // again.
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

        });
    }
}
