package com.galrarix.app.task.detailsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.db.step.DBDataStep;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.bluetooth.mojieke.BluetoothStepNumberUtil;
import com.galrarix.app.task.StepNotAccurateActivity;
import com.galrarix.app.task.dialog.TaskGuideDialog;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.task.util.PreferecncesTask;
import com.galrarix.app.task.util.TaskUtils;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.preferences.device.DeviceMacStore;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.view.task.PedometerView;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.shared.step.PreferncesDeviceData;
import com.zendaza.dongya.R;

import java.util.Map;

/**
 * @ClassName: TaskCountingFragment
 * @Description: Function task details of step counting
 */
public class TaskCountingFragment extends TaskDetailsBaseFragment implements FirstTaskActivity.FirstTaskActivityDataListener {
    /**
     * dataFrom：The source of the data
     * pedometerView：Step count control
     */
    TextView dataFromShow;
    /**
     * Its tag holds the date it currently shows as a Long; a null tag means nothing has been shown
     * yet, and both cases count as today.
     */
    PedometerView pedometerView;

    /*
     *none frameLayout when did not find note in the connected device
     */
    private LinearLayout noneLayout;
    /*
     * Step count
     */
    private DBDataStep dbDataStep;
    /*
     * Bar each map in all of the data
     */
    private Map<Long, StepTaskInfoDTO> taskInfoDayMap;
    /*
     *Today's detailed data
     */
    private TaskDataDTO todayInfoDTO;
    /*
     *TaskCountingBar The histogram of step counting
     */
    private TaskCountingBar taskCountingBar;
    /*
     *FrameLayout Histogram container
     */
    private FrameLayout frameLayout;
    /*
     *TaskGuideDialog Refer to the mask
     */
    private TaskGuideDialog taskGuideDialog;

    /**
     * Casts the host to FirstTaskActivity, so this fragment can only be hosted by that activity or
     * it throws ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Set the task details listening activities, a fragment is inside the fragment listening, so that some of the sideslip Tune in the parent activity
        ((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(this);
        //Control parent activity display function button
        ((FirstTaskActivity) getActivity()).hasHardware(true);
        //local data manipulating class initialization
        dbDataStep = new DBDataStep(mActivity);

        return initView(inflater, container);
    }


    /**
     * * Initialize the interface
     * *
     * * @param inflater
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_task_step_counting, container, false);
        noneLayout = (LinearLayout) view.findViewById(R.id.activity_task_step_counting_none_layout);
        dataFromShow = (TextView) view.findViewById(R.id.activity_task_step_counting_data_from);
        frameLayout = (FrameLayout) view.findViewById(R.id.main_step_frame_layout);
        // Built before the histogram is first drawn, because initHistogramData dereferences it; it
        // relies on dbTaskData and taskDTO from the base onCreate.
        taskCountingBar = new TaskCountingBar(this, dbTaskData, taskDTO);
        //Open the page for inaccurate step counts
        view.findViewById(R.id.activity_task_step_not_accurate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, StepNotAccurateActivity.class));
            }
        });
        //The first time the step is counted the popup mask
        if (PreferecncesTask.getGuideFirst(mActivity, taskDTO.getTemplate_id())) {
            // The guide shows once per template id; the flag is cleared right after showing, so it
            // will not show again even if the dialog is dismissed at once.
            taskGuideDialog = new TaskGuideDialog(mActivity, PreferecncesTask.Count_Guide);
            taskGuideDialog.show();
            PreferecncesTask.saveGuideFirst(mActivity, taskDTO.getTemplate_id(), false);
        }
        //Judge whether there is equipment: which can not continue to call the parent activity sliding listener
        if (!PreferncesStepDevice.hasUserDeviceID(taskDTO.getTask_id())) {
            // Without a data source the parent's function buttons are not enabled; the button
            // routes to the source picker only when the host is FirstTaskActivity.
            noneLayout.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.activity_task_step_counting_none_text)).setText(String.format(getString(R.string.goto_choose_hint), taskDTO.getTitle()));
            view.findViewById(R.id.activity_task_step_counting_none_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity instanceof FirstTaskActivity) {
                        ((FirstTaskActivity) mActivity).gotoSelectDataFromActivity();
                    }
                }
            });
        } else {
            ((FirstTaskActivity) getActivity()).showFunction(true, true, true);
        }
        // The pedometer must exist before initDataFrom, which ends in getTodayDate and draws
        // today's data on it.
        initPedometerView(view);
        initDataFrom();
        //initialize default histogram
        initHistogramData(0);
        return view;
    }


    /**
     * Clears the container before adding, so repeated calls swap the chart rather than stacking
     * copies; position is passed to the bar as days.
     */
    private void initHistogramData(int position) {
        frameLayout.removeAllViews();
        frameLayout.addView(taskCountingBar.initHistogramView(position));
    }


    /**
     * * Initialization dataFrom（The source of the data）
     * *
     */
    private void initDataFrom() {
        // Wrapped in runOnUiThread because getOldDataOver can call this off the UI thread, and it
        // touches views.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Set up a data source
                dataFromShow.setText(String.format(mActivity.getString(R.string.counting_data_from), PreferncesStepDevice.getUserDeviceName(taskDTO.getTask_id())));
                //Setting time when the bluetooth data
                if (PreferncesStepDevice.getUserDeviceID(taskDTO.getTask_id()) != TaskAndDeviceUtils.Device_ID_Phone) {
                    // The two listed source types read their last time from the Bluetooth record
                    // for their stored MAC; other sources use the stored sync time.
                    String mDeviceTime = PreferncesDeviceData.getDeviceDateTimeShow(taskDTO.getTask_id());
                    if (PreferncesStepDevice.getUserDeviceID(taskDTO.getTask_id()) == TaskAndDeviceUtils.Device_ID_MJK_ANDROID) {
                        mDeviceTime = BluetoothStepNumberUtil.getLastTime(DeviceMacStore.getMac(TaskAndDeviceUtils.Device_ID_MJK_ANDROID));
                    } else if (PreferncesStepDevice.getUserDeviceID(taskDTO.getTask_id()) == TaskAndDeviceUtils.Device_ID_YD) {
                        mDeviceTime = BluetoothStepNumberUtil.getLastTime(DeviceMacStore.getMac(TaskAndDeviceUtils.Device_ID_YD));
                    }
                    //To determine whether synchronous
                    if (!mDeviceTime.equals("")) {
                        dataFromShow.setText(dataFromShow.getText() + String.format(mActivity.getString(R.string.counting_data_time), mDeviceTime));
                    } else {
                        dataFromShow.setText(dataFromShow.getText() + mActivity.getString(R.string.counting_data_tb));
                    }
                }

                //The number of step count shows
                getTodayDate();
            }
        });

    }

    /**
     * * Get today's step count data
     * *
     */
    final void getTodayDate() {
        // Only task 3000 on source type 1000000 counts steps locally and derives distance and
        // calories; every other source shows the device values saved in PreferncesDeviceData.
        if (taskDTO.getTask_id() == TaskAndDeviceUtils.StepTaskID && PreferncesStepDevice.getUserDeviceID(taskDTO.getTask_id()) == TaskAndDeviceUtils.Device_ID_Phone) {
            inSetPedometerInfo(firstDataTime, (int) dbDataStep.getStepNumberFromDate(DYJavaUtil.getNowDate("yyyyMMdd")));
        } else {
            TaskDataDTO stepTaskInfoDTO = new TaskDataDTO();
            stepTaskInfoDTO.setTask_distance(PreferncesDeviceData.getDeviceDistance(taskDTO.getTask_id()));
            stepTaskInfoDTO.setTask_cal(PreferncesDeviceData.getDeviceKcal(taskDTO.getTask_id()));
            stepTaskInfoDTO.setTask_data(PreferncesDeviceData.getDeviceData(taskDTO.getTask_id()));
            stepTaskInfoDTO.setTask_date(firstDataTime);
            // The pedometer is refreshed only while it shows today, so live updates never
            // overwrite a past day the user picked.
            if (pedometerIsToday()) {
                inSetPedometerInfos(firstDataTime, stepTaskInfoDTO);
            }
        }
    }


    /**
     * Initialize the title, unit and maximum value of the pedometer
     *
     * @param view
     */
    private void initPedometerView(View view) {
        pedometerView = (PedometerView) view.findViewById(R.id.pedometerView);
        // Task 3000 shows no unit.
        pedometerView.setTitleAndUnit(taskDTO.getTitle(), taskDTO.getTask_id() != TaskAndDeviceUtils.StepTaskID ? taskDTO.getTarget_unit() : "");
        try {
            pedometerView.setMaxValue(Integer.parseInt(taskDTO.getTarget_value()));
        } catch (NumberFormatException ex) {
            // A target that is not a number falls back to a maximum of 5000.
            pedometerView.setMaxValue(5000);
        }
    }

    /**
     * Used to calculate the value of the first interface step is assigned for the step interface
     *
     * @param stepNum
     */
    private void inSetPedometerInfo(long date, int stepNum) {
        // Distance and calories stay 0 unless the cached user has a positive height and weight,
        // since both come from the stride length derived from height.
        float distance = 0;
        float kCal = 0;
        UserInfoDTO userInfos = PreferncesUserInfo.getUserInfo();

        if (userInfos != null && userInfos.getHeight() > 0 && userInfos.getWeight() > 0) {
            int step_fu = TaskUtils.getBufu(userInfos.getHeight());
            DYUtilLog.d("bufu=" + step_fu);
            kCal = DYJavaUtil.formatDecimals((float) TaskUtils.getKcal(stepNum, step_fu, userInfos.getWeight()));
            distance = DYJavaUtil.formatDecimals((float) TaskUtils.getDistance(stepNum, step_fu));
        }
        TaskDataDTO stepTaskInfoDTO = new TaskDataDTO();
        stepTaskInfoDTO.setTask_distance(distance);
        stepTaskInfoDTO.setTask_cal(kCal);
        stepTaskInfoDTO.setTask_data(stepNum);
        stepTaskInfoDTO.setTask_date(firstDataTime);
        // Stored even when the pedometer shows another day, so tapping today's bar later shows
        // these values.
        todayInfoDTO = stepTaskInfoDTO;
        if (pedometerIsToday()) {
            inSetPedometerInfos(date, stepTaskInfoDTO);
        }
    }

    /**
     * Click histogram to specify a time to change pedometer
     *
     * @param info
     */
    public void changePedomter(TaskDataDTO info) {
        // Today's bar shows todayInfoDTO when set, which may be newer than the histogram's record; other
        // days show the tapped record.
        if (info.getTask_date() == firstDataTime) {
            inSetPedometerInfos(firstDataTime, todayInfoDTO != null ? todayInfoDTO : info);
        } else {
            inSetPedometerInfos(info.getTask_date(), info);
        }
    }

    /**
     * Show the data of the given day on the pedometer after a short delay
     *
     * @param date
     * @param stepTaskInfoDTO
     */
    private void inSetPedometerInfos(final long date, final TaskDataDTO stepTaskInfoDTO) {
        // The tag is set at once but drawing waits 500 ms, so pedometerIsToday follows the latest
        // request; each call posts its own refresh and they run in order.
        pedometerView.setTag(date);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pedometerView.refreshProgress(date, stepTaskInfoDTO, taskDTO.getPeriod_id());
            }
        }, 500);

        // Only today's value feeds mTaskTodayDateNumber, replacing the target days set in the base
        // onCreate.
        if (date == firstDataTime) {
            mTaskTodayDateNumber = stepTaskInfoDTO.getTask_data();
        }
    }

    /**
     * @return today's data
     */
    public TaskDataDTO getTodayInfoDTO() {
        return todayInfoDTO;
    }

    @Override
    public void getOldDataOver(Map<Long, StepTaskInfoDTO> taskInfoDayMap, int temp_days) {
        // Throws if the map is null; an absent today entry leaves todayInfoDTO unchanged.
        this.taskInfoDayMap = taskInfoDayMap;
        //Get today's step count data
        StepTaskInfoDTO mTaskInfoDTO = this.taskInfoDayMap.get(firstDataTime);
        if (mTaskInfoDTO != null) {
            todayInfoDTO = new TaskDataDTO();
            todayInfoDTO.setTask_data(mTaskInfoDTO.getData());
            todayInfoDTO.setTask_distance(mTaskInfoDTO.getDistance());
            todayInfoDTO.setTask_cal(mTaskInfoDTO.getCal());
            todayInfoDTO.setTask_id(mTaskInfoDTO.getTask_id());
            todayInfoDTO.setTarget_id(mTaskInfoDTO.getTarget_id());
            todayInfoDTO.setTarget_value(mTaskInfoDTO.getTarget_value());
            todayInfoDTO.setTask_arrived(mTaskInfoDTO.getArrived());
            todayInfoDTO.setTask_date(mTaskInfoDTO.getRecord_date());
            // Today's server values are written to PreferncesDeviceData so the device branch of
            // getTodayDate shows them.
            PreferncesDeviceData.saveDeviceData(todayInfoDTO.getTask_id(), todayInfoDTO.getTask_data(), todayInfoDTO.getTask_cal(), todayInfoDTO.getTask_distance());

            if (pedometerIsToday()) {
                inSetPedometerInfos(firstDataTime, todayInfoDTO);
            }

        }
        // Rerun so the source label and today's count come after the stored data is updated.
        initDataFrom();
        //initialize histogram
        initHistogramData(temp_days);
    }

    /**
     * * Refresh with the data from the device
     *
     * @param mDeviceData
     */
    @Override
    public void refreshTodayThird(TaskDataDTO mDeviceData) {
        // Replaces today's record whole, including fields the device did not send.
        todayInfoDTO = mDeviceData;
        if (pedometerIsToday()) {
            inSetPedometerInfos(firstDataTime, todayInfoDTO);
        }
    }

    @Override
    public void refreshStepNum(int stepNum) {
        inSetPedometerInfo(firstDataTime, stepNum);
    }

    /**
     * * See if pedometer view to the time span for the today
     *
     * @return
     */
    private boolean pedometerIsToday() {
        // Unboxes to long to compare by value; comparing the Long objects would compare
        // references.
        return pedometerView.getTag() == null || (long) ((Long) pedometerView.getTag()) == firstDataTime;
    }

}
