/*
 * Shows a stay-up-late punch-card task: a tappable circle that records today's check-in on the
 * server, the allowed check-in window, and a history chart built by TaskChats. onCreateView
 * registers the fragment with FirstTaskActivity, inflates the layout and fills the labels from
 * taskDTO's target value and description. FirstTaskActivity later calls getOldDataOver, which sets
 * isChecked from stored records and redraws the chart. A tap inside the window while isChecked is
 * false posts the punch through RCRequestNetwork. On success the chart count rises and the done
 * state is shown.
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

import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanPostUpdataPunchCard;
import com.galrarix.util.DYUtilToast;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TaskStayUpLateFragment extends TaskDetailsBaseFragment implements FirstTaskActivity.FirstTaskActivityDataListener {


    /**
     * Records keyed by day timestamp, replaced on every getOldDataOver call; only the entry for
     * the inherited firstDataTime is read.
     */
    private Map<Long, StepTaskInfoDTO> mInfoDTOMap;
    private FrameLayout chatLayout;
    private LinearLayout stay_up_late_ll;
    private TextView stay_up_late_time;
    private TextView stay_up_late_text;
    private TextView stay_up_late_punch_card;
    private TextView stay_up_late_punch_card_time;
    TaskChats taskChats;

    MyHandler myHandler;


    /**
     * True once today's punch is known, either from stored data above zero or after a successful
     * upload; while true, taps are ignored.
     */
    boolean isChecked = false;
    /**
     * Check-in window label, "HH:mm-HH:00", computed once in initView and reused by both display
     * states.
     */
    private String data_time;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(this);

        View view = inflater.inflate(R.layout.fragment_task_stay_up_late_main, container, false);
        ((FirstTaskActivity) getActivity()).showFunction(false, true, true);
        myHandler = new MyHandler(mActivity);
        // Built from the inherited dbTaskData and taskDTO, so both must be set before onCreateView
        // runs.
        taskChats = new TaskChats(this, dbTaskData, taskDTO);
        initView(view);
        return view;
    }

    private void initView(View view) {
        stay_up_late_time = (TextView) view.findViewById(R.id.stay_up_late_time);
        stay_up_late_text = (TextView) view.findViewById(R.id.stay_up_late_text);
        stay_up_late_punch_card = (TextView) view.findViewById(R.id.stay_up_late_punch_card);
        stay_up_late_punch_card_time = (TextView) view.findViewById(R.id.stay_up_late_punch_card_time);
        stay_up_late_ll = (LinearLayout) view.findViewById(R.id.stay_up_late_ll);
        chatLayout = (FrameLayout) view.findViewById(R.id.stay_up_late_chat_layout);
        // Target value is read as "HHmmss". For "233000", getOneHourTime gives "22:30" and the
        // first two characters give "23", so data_time is "22:30-23:00".
        data_time = getOneHourTime(taskDTO.getTarget_value()) + "-" + taskDTO.getTarget_value().substring(0, 2) + ":00";
        stay_up_late_time.setText(String.format(getString(R.string.stay_up_late_time),
                taskDTO.getTarget_value().substring(0, 2) + ":00"));
        stay_up_late_punch_card_time.setText(String.format(getString(R.string.punch_card_time),
                data_time));
        // Drops the first six characters of the description; a description shorter than six
        // characters throws StringIndexOutOfBoundsException.
        stay_up_late_text.setText(taskDTO.getTarget_desc().substring(6));

        stay_up_late_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击
                if (!isChecked && isBeforeOneHour(taskDTO.getTarget_value())) {
                    UpdataPunchCard(taskDTO.getTask_id(), taskDTO.getTarget_id());
                }
            }
        });

        // Type 0 draws a first chart until getOldDataOver supplies the real task type.
        initHistogramData(0);
    }

    private void initHistogramData(int type) {
        // Clearing first makes repeated calls replace the chart instead of stacking charts.
        chatLayout.removeAllViews();
        chatLayout.addView(taskChats.initOverChartView(type));
    }

    @Override
    public void refreshTodayThird(TaskDataDTO taskDataRecord) {

    }

    @Override
    public void refreshStepNum(int num) {

    }

    @Override
    public void getOldDataOver(Map<Long, StepTaskInfoDTO> mInfoDTOMap, int taskType) {
        this.mInfoDTOMap = mInfoDTOMap;
        // With no entry for today, the labels keep whatever initView or an earlier call set.
        if (this.mInfoDTOMap.containsKey(firstDataTime)) {
            isChecked = mInfoDTOMap.get(firstDataTime).getData() > 0;
            if (isChecked) {
                taskOKShow();
            } else {
                taskNotShow();
            }
        }
        initHistogramData(taskType);
    }

    private void taskNotShow() {
        isChecked = false;
        // isChecked was just set false, so the background depends only on whether the current time
        // is inside the window.
        if (isBeforeOneHour(taskDTO.getTarget_value()) && !isChecked) {
            stay_up_late_ll.setBackgroundResource(R.mipmap.ic_snacks_circle_default);

        } else {
            stay_up_late_ll.setBackgroundResource(R.mipmap.ic_snacks_circle_disabled);
        }

        stay_up_late_time.setText(String.format(getString(R.string.stay_up_late_time),
                taskDTO.getTarget_value().substring(0, 2) + ":00"));
        stay_up_late_punch_card_time.setVisibility(View.VISIBLE);
        stay_up_late_text.setText(taskDTO.getTarget_desc().substring(6));

        stay_up_late_punch_card_time.setText(String.format(getString(R.string.punch_card_time),
                data_time));
    }

    final void taskOKShow() {
        isChecked = true;
        stay_up_late_ll.setBackgroundResource(R.mipmap.ic_snacks_circle_disabled);
        stay_up_late_time.setText(getString(R.string.today));
        stay_up_late_text.setText(getString(R.string.morning_punch_card_ok));
        stay_up_late_punch_card_time.setVisibility(View.VISIBLE);
        stay_up_late_punch_card_time.setText(String.format(getString(R.string.punch_card_time),
                data_time));
    }


    /**
     * Attaches endTime ("HHmmss") to today's date, subtracts 3,600,000 ms and formats as "HH:mm".
     * For "003000" the result is "23:30". A parse failure returns an empty string.
     */
    public static String getOneHourTime(String endTime) {
        SimpleDateFormat mat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat mat2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat mat3 = new SimpleDateFormat("yyyyMMdd");
        String timeString = "";
        try {
            timeString = mat2.format(new Date(mat1.parse(mat3.format(new Date()) + endTime).getTime() - (long) 1000 * 60 * 60));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }

    public static boolean isBeforeOneHour(String endTime) {
        long endTimes = 0;
        SimpleDateFormat mat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat mat3 = new SimpleDateFormat("yyyyMMdd");
        try {
            // A target in the 00 hour belongs to the night that has just started, so before
            // midnight tomorrow's date is used. Otherwise a 00:30 target tonight would resolve to a
            // time already past.
            if (endTime.startsWith("00") && !new SimpleDateFormat("HH").format(new Date()).equals("00")) {
                // Example: at 23:40 with target "003000", tomorrow's 00:30 is used, so the window
                // 23:30–00:31 contains now.
                endTimes = mat1.parse(mat3.format(new Date(new Date().getTime() + 1000 * 3600 * 24)) + endTime).getTime();
            } else {
                endTimes = mat1.parse(mat3.format(new Date()) + endTime).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // With endTimes at 0 the window lies near the epoch, so the method returns false.
            endTimes = 0;
        }
        long now = new Date().getTime();
        // Open from one hour before the target to one minute after it. For a 23:00 target, 22:00
        // through 23:01 returns true.
        if (now >= endTimes - (long) 1000 * 60 * 60 && now <= (endTimes + (long) 1000 * 60)) {
            return true;
        } else {
            return false;
        }
    }


    final void UpdataPunchCard(int taskId, int targetId) {
        // START goes to the handler before the request; both callbacks send GETDATA_OK to end it.
        myHandler.sendMessage(MyHandler.START);
        BeanPostUpdataPunchCard bean = new BeanPostUpdataPunchCard();
        bean.setActionName("task/bool/data/");
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        bean.setTask_id("" + taskId);
        bean.setTarget_id("" + targetId);
        RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.POST, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                // A fragment detached during the request returns here, before touching views or
                // resources.
                if (!isAdded()) return;
                DYUtilToast.Center(mActivity, getString(R.string.punch_card_success), false);
                taskChats.addOneNumber();
                myHandler.sendMessage(MyHandler.GETDATA_OK);
                taskOKShow();
            }

            @Override
            public void getDataErrorListener(String errorString, int tag) {
                // Nothing changes on failure, so isChecked stays false and the user can tap again.
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }
        });
    }

}
