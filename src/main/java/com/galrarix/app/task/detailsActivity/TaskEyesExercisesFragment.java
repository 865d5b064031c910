/*
 * Runs the eye-exercise check-in screen: tapping the circle posts a punch-card request, and on
 * success the chart gains one and the circle moves to a finished or morning-done state.
 * FirstTaskActivity calls getOldDataOver with per-day counts, which picks the state for a target
 * of one or two check-ins. go_to_photo gates the tap and is set by each state method, while a
 * stored per-task flag, written true by the morning state and false by the finished state, decides
 * whether an afternoon visit allows a second check-in. A second button opens the how-to page.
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

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.task.util.PreferecncesTask;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanPostUpdataPunchCard;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.util.GregorianCalendar;
import java.util.Map;

/**
 * 眼保健操任务Fragment.
 */
public class TaskEyesExercisesFragment extends TaskDetailsBaseFragment implements
        FirstTaskActivity.FirstTaskActivityDataListener {
    private FrameLayout eyes_task_chats;
    private TextView eyes_exercises_two,eyes_exercises_text,today_sure,afternoon_comeback,go_to_eyes_exercises;
    private LinearLayout eyes_exercises_ll;
    /**
     * Gates the circle tap; PunchCard only runs while this is true.
     */
    boolean go_to_photo=true;
    TaskChats taskChats;
    int task_number;
    /**
     * Count loaded in getOldDataOver; a successful check-in does not update it, so resultShow sees
     * the count from before the request.
     */
    private int task_ok_number = 0;

    private Map<Long, StepTaskInfoDTO> mInfoDTOMap;

    /**
     * Shows and hides the loading animation around the punch-card request.
     */
    MyHandler myHandler;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(this);
        View view = inflater.inflate(R.layout.fragment_task_eyes_exercises_main, container, false);

        ((FirstTaskActivity) getActivity()).showFunction(false, true, true);
        myHandler = new MyHandler(mActivity);//加载动画
        taskChats = new TaskChats(this, dbTaskData, taskDTO);

        // Parsed before initView; Integer.parseInt throws NumberFormatException on a target value
        // that is not a whole number.
        task_number= Integer.parseInt(taskDTO.getTarget_value());
        initView(view);
        return view;
    }

    private void initView(View view) {
        go_to_eyes_exercises= (TextView) view.findViewById(R.id.go_to_eyes_exercises);
        today_sure= (TextView) view.findViewById(R.id.eyes_exercises_today_sure);
        eyes_exercises_text= (TextView) view.findViewById(R.id.eyes_exercises_text);
        afternoon_comeback= (TextView) view.findViewById(R.id.eyes_exercises_afternoon_comeback);
        eyes_exercises_two= (TextView) view.findViewById(R.id.eyes_exercises_two);
        eyes_exercises_ll= (LinearLayout) view.findViewById(R.id.eyes_exercises_ll);
        eyes_task_chats= (FrameLayout) view.findViewById(R.id.eyes_task_chats);

        eyes_exercises_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(go_to_photo){
                    PunchCard();
                }
            }
        });
        go_to_eyes_exercises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtil.gotoTaskHowToDoActivity(mActivity, TaskHowToDoActivity.Eyes);
            }
        });
        // Draws the chart with offset 0; getOldDataOver redraws it with the loaded max.
        initChats(0);
    }

    private void initChats( int startX) {
        eyes_task_chats.removeAllViews();
        eyes_task_chats.addView(taskChats.initCountChartViewView(startX));
    }

    @Override
    public void refreshStepNum(int stepNum) {
    }

    @Override
    public void refreshTodayThird(TaskDataDTO thridTask) {

    }

    /**
     * Without an entry for firstDataTime only the chart is redrawn; with a target of one, exactly
     * one completion shows done and any other count shows the prompt.
     */
    @Override
    public void getOldDataOver(Map<Long, StepTaskInfoDTO> listStepInfoDto, int max){
        mInfoDTOMap=listStepInfoDto;
        if(mInfoDTOMap.containsKey(firstDataTime)){
            task_ok_number=mInfoDTOMap.get(firstDataTime).getData();
            DYUtilLog.d("已完成 次数-----"+task_ok_number);
            DYUtilLog.d("需要完成 次数-----"+task_number);
            if (task_number == 1) {
                eyes_exercises_two.setVisibility(View.GONE);
                if (task_ok_number == 1) {
                    taskOKShow();
                } else {
                    dontShootTaskShow();
                }
            } else if (task_number == 2) {
                eyes_exercises_two.setVisibility(View.VISIBLE);
                ShootStatusShow();
            }
        }
        initChats(max);
    }
    final void taskOKShow() {
        PreferecncesTask.saveTaskStatus(mActivity, taskDTO.getTask_id(), false);
        go_to_photo=false;
        // Only the label text is changed here; its visibility stays as the previous state left it.
        today_sure.setText(getString(R.string.today));
        afternoon_comeback.setVisibility(View.GONE);
        eyes_exercises_text.setText(getString(R.string.punch_card_ok));
        eyes_exercises_ll.setBackgroundResource(R.mipmap.ic_circle_disabled);
    }

    private void dontShootTaskShow() {
        go_to_photo=true;
        eyes_exercises_text.setText(getString(R.string.eyes_exercises));
        // The waiting state shows both hint texts, today_sure and afternoon_comeback.
        today_sure.setVisibility(View.VISIBLE);
        afternoon_comeback.setVisibility(View.VISIBLE);
        eyes_exercises_ll.setBackgroundResource(R.mipmap.ic_eye_circular);
    }

    private void morningShootShow() {
        // Records a morning check-in, so an afternoon load with one completion re-enables the
        // circle.
        PreferecncesTask.saveTaskStatus(mActivity, taskDTO.getTask_id(), true);
        go_to_photo=false;
        eyes_exercises_text.setText(getString(R.string.morning_punch_card_ok));
        today_sure.setVisibility(View.GONE);
        afternoon_comeback.setVisibility(View.VISIBLE);
        afternoon_comeback.setText(getString(R.string.afternoon));
        eyes_exercises_ll.setBackgroundResource(R.mipmap.ic_circle_disabled);
    }

    /**
     * With a count of 1, before noon shows the morning state; after noon, the flag true allows a
     * second check-in and false shows done. A count of 2 is done, and any other count waits.
     */
    private void ShootStatusShow() {
        if (task_ok_number == 1) {//已完成一次
            if (getNowDataIsMorning()) {
                morningShootShow();
            } else {
                if(PreferecncesTask.getTaskStatus(mActivity,taskDTO.getTask_id())){
                    dontShootTaskShow();
                }else{
                    taskOKShow();
                }
            }
        } else if (task_ok_number == 2) {//已完成两次
            taskOKShow();
        } else {//未完成
            dontShootTaskShow();
        }
    }

    //两次目标数据显示
    final void resultShow() {
        // A count of 0 before the request means this was the first check-in: before noon the
        // afternoon one stays open, after noon it shows done.
        if (task_ok_number == 0) {
            if (getNowDataIsMorning()) {
                morningShootShow();
            } else {
                taskOKShow();
            }
        } else {
            taskOKShow();
        }
    }

    //判断当前时间是否为上午
    private boolean getNowDataIsMorning() {
        GregorianCalendar now = new GregorianCalendar();
        return now.get(GregorianCalendar.AM_PM) == GregorianCalendar.AM;
    }

    //请求打卡，完成任务
     final void PunchCard() {
        // START shows the loading animation; the callbacks send GETDATA_OK to hide it.
        myHandler.sendMessage(MyHandler.START);
        BeanPostUpdataPunchCard beanPostUpdataTaskData = new BeanPostUpdataPunchCard();
        // The request is POSTed under rest/3.0/ with the token, task id and target id sent as
        // strings.
        beanPostUpdataTaskData.setActionName("task/bool/data/");
        beanPostUpdataTaskData.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPostUpdataTaskData.setTask_id(taskDTO.getTask_id() + "");
        beanPostUpdataTaskData.setTarget_id(taskDTO.getTarget_id() + "");
        RCRequestNetwork.NetWorkGetData(mActivity, beanPostUpdataTaskData, Request.Method.POST, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                // Returns if the fragment is detached, because getString throws
                // IllegalStateException when the fragment is not attached.
                if (!isAdded()) return;
                DYUtilToast.Center(mActivity, getString(R.string.punch_card_success), false);
                taskChats.addOneNumber();
                // A target of zero or one is treated as a single check-in; larger targets go
                // through resultShow.
                if (task_number <= 1) {
                    taskOKShow();
                } else {
                    resultShow();
                }
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataErrorListener(String error, int code) {
                // Error codes other than 450301 only stop the animation, so the circle stays
                // tappable for a retry.
                myHandler.sendMessage(MyHandler.GETDATA_OK);
                // 今天已打过卡
                if (code == 450301) {
                    taskOKShow();
                }
            }
        });
    }
}
