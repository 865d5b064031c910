/*
 * Lets the user pick the weekdays and time of one task reminder, then saves it to the server and
 * afterwards to the local reminder database. Launch extras seed a TaskReMindDTO, and a stored row
 * supplies it instead when a create time is given. The two dialogs edit that DTO, and the text
 * views show its values. Saving validates the DTO, then sends PUT when it already has a create
 * time and POST otherwise. On success the DTO is written locally, and reBack(true) either opens
 * the reminder screen or returns RESULT_OK. Days are a seven-character flag string starting on
 * Monday, and times are four digits such as "0730".
 */
package com.galrarix.app.tasklibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.db.taskRemind.TaskReMindDTO;
import com.galrarix.app.task.dialog.RemindPeriodDialog;
import com.galrarix.app.task.dialog.RemindTimeDialog;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanPostRemindSetting;
import com.galrarix.network.databean.task.BeanPutRemindSetting;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 任务提醒设置
 */
public class TaskSettingRemindActivity extends BaseActivity {

    MyHandler myHandler;
    private int taskId = -1;//任务ID
    private int targetId = -1;//目标ID
    private String taskRemindMsg = "";//提醒信息
    /**
     * Server-assigned creation time of an existing reminder; a value of zero or below marks a new
     * reminder and selects POST over PUT.
     */
    private long createTime = -1;//创建时间
    /**
     * Used when the launch intent has no limit extra; it is only passed on in reBack's jump.
     */
    private int maxLimit = 3;//可建立的提醒总数
    /**
     * One character per weekday from Monday to Sunday, with '1' meaning on; all zeros means no day
     * is chosen.
     */
    private String days = "0000000";//提醒周期
    /**
     * Four digits for hours and minutes, or empty when unset.
     */
    private String time = "";//提醒时间

    private TextView remind_time;
    private TextView remind_save;
    private TextView remind_period;
    private RelativeLayout remind_period_rl;
    private RelativeLayout remind_time_rl;
    RemindPeriodDialog remindPeriodDialog;
    RemindTimeDialog remindTimeDialog;
    TaskReMindDTO taskReMindDTO;
    private String[] weekInfo;

    DBTaskReMind dbDataTaskReMind;//数据库

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read only when taskId is present; otherwise every field keeps its default.
        if (getIntent().hasExtra("taskId")) {
            taskId = getIntent().getIntExtra("taskId", -1);
            targetId = getIntent().getIntExtra("targetId", -1);
            taskRemindMsg = getIntent().getStringExtra("remindMsg");
            createTime = getIntent().getLongExtra("ct", -1);
            maxLimit = getIntent().getIntExtra("limit", 3);
            days = getIntent().getStringExtra("days");
            time = getIntent().getStringExtra("time");
            // A time that is not four characters is treated as unset, and a days string that is
            // not seven characters becomes all zeros.
            if (time.length() != 4)
                time = "";
            if (days.length() != 7) {
                days = "0000000";
            }
        }
        // Without a usable task id the screen is closed through finishActivity.
        if (taskId < 0) {
            finishActivity();
        }
        dbDataTaskReMind = new DBTaskReMind(mContext);
        myHandler = new MyHandler(mContext);
        setContentView(R.layout.activity_task_main_setting_remind);
        HeadUtils.initHead(mContext, getString(R.string.set_reminders));
        HeadUtils.setBackOnClickListener(mContext, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reBack(false);
            }
        });
        // initView must run before initData, because initData calls the show methods, which use
        // weekInfo and the text views.
        initView();
        initData();
    }

    private void initView() {
        // The order matches the days string, so index 0 is Monday and index 6 is Sunday.
        weekInfo = new String[]{mContext.getString(R.string.Monday_), mContext.getString(R.string.Tuesday_), mContext.getString(R.string.Wednesday_), mContext.getString(R.string.Thursday_), mContext.getString(R.string.Friday_), mContext.getString(R.string.Saturday_), mContext.getString(R.string.Sunday_)};
        remind_time = (TextView) findViewById(R.id.remind_time);
        remind_save = (TextView) findViewById(R.id.task_setting_remind_save);
        remind_period = (TextView) findViewById(R.id.remind_period);
        remind_period_rl = (RelativeLayout) findViewById(R.id.remind_period_rl);
        remind_time_rl = (RelativeLayout) findViewById(R.id.remind_time_rl);
        remind_period_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each dialog is built fresh from the DTO's current value, so it opens on whatever
                // was chosen last.
                remindPeriodDialog = new RemindPeriodDialog(mContext, taskReMindDTO.getTaskRemindWeek());
                remindPeriodDialog.setOnSaveChooseListener(new RemindPeriodDialog.OnSaveChooseListener() {

                    @Override
                    public void save(String reMindpParam) {
                        // The chosen value is shown and then stored in the DTO, which is what
                        // saveRemindSetting later sends.
                        showWeekInfo(reMindpParam);
                        taskReMindDTO.setTaskRemindWeek(reMindpParam);
                    }
                });
                remindPeriodDialog.show();
            }
        });
        remind_time_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remindTimeDialog = new RemindTimeDialog(mContext, taskReMindDTO.getTaskRemindTime());
                remindTimeDialog.setOnSaveChooseListener(new RemindTimeDialog.OnSaveChooseListener() {

                    @Override
                    public void save(String reMindpParam) {
                        showTimeInfo(reMindpParam);
                        taskReMindDTO.setTaskRemindTime(reMindpParam);
                    }
                });
                remindTimeDialog.show();
            }
        });
        remind_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveRemindSetting();
            }
        });
    }

    private void initData() {
        taskReMindDTO = new TaskReMindDTO();
        taskReMindDTO.setTaskId(taskId);
        taskReMindDTO.setTargetId(targetId);
        taskReMindDTO.setTaskRemindCreateTime(createTime);
        taskReMindDTO.setTaskRemindWeek(days);
        taskReMindDTO.setTaskRemindTime(time);
        taskReMindDTO.setTaskRemindMsg(taskRemindMsg);
        // For an existing reminder, the database lookup by task id and create time supplies the
        // DTO; the prefilled DTO is passed in as well.
        if (createTime > 0)
            taskReMindDTO = dbDataTaskReMind.selectTargetFromTaskIdAndCt(taskId, createTime, taskReMindDTO);
        showTimeInfo(taskReMindDTO.getTaskRemindTime());
        showWeekInfo(taskReMindDTO.getTaskRemindWeek());
    }

    final void showWeekInfo(String week) {
        // A week string of the wrong length is replaced by the days field, in both the DTO and the
        // display.
        if (week.length() != 7) {
            taskReMindDTO.setTaskRemindWeek(days);
            week = days;
        }
        String weekStr = "";
        // All seven days show as the single everyday label. Otherwise names are joined with a
        // trailing space: "1010000" gives the Monday and Wednesday labels, and "0000000" gives
        // empty text.
        if (week.equals("1111111")) {
            weekStr = getString(R.string.everyday);
        } else {
            for (int i = 0; i < week.toCharArray().length; i++) {
                if (week.toCharArray()[i] == '1') {
                    weekStr += weekInfo[i] + " ";
                }
            }
        }
        remind_period.setText(weekStr);
    }

    final void showTimeInfo(String time) {
        // "0730" shows as "07:30"; any other length, including empty, is shown unchanged.
        if (time.length() == 4) {
            remind_time.setText(time.substring(0, 2) + ":" + time.substring(2));
        } else {
            remind_time.setText(time);
        }
    }

    final void saveRemindSetting() {
        // These two checks stop an empty time or an all-zero week from being sent; each shows a
        // toast and leaves the screen open.
        if (taskReMindDTO.getTaskRemindTime().equals("")) {
            DYUtilToast.Center(mContext, "请选择时间", false);
            return;
        }
        if (taskReMindDTO.getTaskRemindWeek().equals("0000000")) {
            DYUtilToast.Center(mContext, "请选择周期", false);
            return;
        }
        if (taskReMindDTO != null)
            if (taskReMindDTO.getTaskRemindCreateTime() > 0) {
                changeTaskRemind(taskReMindDTO);
            } else {
                createTaskRemind(taskReMindDTO);
            }
    }


    /**
     * 修改已创建的任务提醒
     */
    private void changeTaskRemind(final TaskReMindDTO taskReMindDTO) {
        // START goes out before the request, and GETDATA_OK is sent on both outcomes.
        myHandler.sendMessage(MyHandler.START);
        BeanPutRemindSetting beanPutRemindSetting = new BeanPutRemindSetting();
        beanPutRemindSetting.setActionName("task/user/remind/");
        beanPutRemindSetting.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPutRemindSetting.setTask_id(taskReMindDTO.getTaskId() + "");
        beanPutRemindSetting.setTarget_id(taskReMindDTO.getTargetId() + "");
        // The create time identifies which of the task's reminders is being changed.
        beanPutRemindSetting.setCt(taskReMindDTO.getTaskRemindCreateTime() + "");
        beanPutRemindSetting.setDays(taskReMindDTO.getTaskRemindWeek());
        beanPutRemindSetting.setRemind_time(taskReMindDTO.getTaskRemindTime() + "");
        RCRequestNetwork.NetWorkGetData(mContext, beanPutRemindSetting, Request.Method.PUT, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                // The local copy is written only after the server accepts the change, and then the
                // screen closes as saved.
                dbDataTaskReMind.addTargetInfo(taskReMindDTO);
                myHandler.sendMessage(MyHandler.GETDATA_OK);
                reBack(true);
            }

            @Override
            public void getDataErrorListener(String error, int code) {
                // On failure nothing is stored and the screen stays open, so the user can save
                // again.
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }
        });
    }

    /**
     * 新建提醒
     */
    private void createTaskRemind(final TaskReMindDTO taskReMindDTO) {
        myHandler.sendMessage(MyHandler.START);
        BeanPostRemindSetting beanPostRemindSetting = new BeanPostRemindSetting();
        beanPostRemindSetting.setActionName("task/user/remind/");
        beanPostRemindSetting.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPostRemindSetting.setTask_id(taskReMindDTO.getTaskId() + "");
        beanPostRemindSetting.setTarget_id(taskReMindDTO.getTargetId() + "");
        // No create time is sent here; it comes back in the response.
        beanPostRemindSetting.setDays(taskReMindDTO.getTaskRemindWeek());
        beanPostRemindSetting.setRemind_time(taskReMindDTO.getTaskRemindTime() + "");
        RCRequestNetwork.NetWorkGetData(mContext, beanPostRemindSetting, Request.Method.POST, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                // The server's ct is copied into the DTO before it goes to the database; the temp
                // name refers to the same object as the parameter and as the activity's field.
                JSONObject result = jsonObject.optJSONObject("result");
                TaskReMindDTO taskReMindDTOTemp = taskReMindDTO;
                taskReMindDTOTemp.setTaskRemindCreateTime(result.optLong("ct"));
                dbDataTaskReMind.addTargetInfo(taskReMindDTOTemp);
                myHandler.sendMessage(MyHandler.GETDATA_OK);
                reBack(true);
            }

            @Override
            public void getDataErrorListener(String error, int code) {
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }
        });
    }

    final void reBack(boolean isSave) {
        // With the "is_first" extra, a save opens the reminder screen through JumpActivityUtil
        // using the values read from the launch intent, and a cancel opens nothing. Without that
        // extra, the caller gets RESULT_OK on save and RESULT_CANCELED otherwise.
        if (getIntent().hasExtra("is_first")) {
            if (isSave)
                JumpActivityUtil.gotoReMind(mContext, taskId, taskRemindMsg, targetId, maxLimit, days, time);
        } else {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            if (isSave)
                setResult(RESULT_OK, intent);
        }
        // finishActivity runs on every path, saved or not.
        finishActivity();
    }
}
