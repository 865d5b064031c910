/*
 * Lists the reminders stored for one task and lets the user add or edit them in a separate editor
 * screen. The task id, target id, message, limit, weekday flags and time all come from the
 * launching intent. Each of these is passed on to the editor unchanged. The list loaded from the
 * local database is handed to RemindShowAdapter by reference, so rows the adapter deletes also
 * lower the count that the add button checks. A RESULT_OK from the editor reloads the list from
 * the database.
 */
package com.galrarix.app.tasklibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.db.taskRemind.TaskReMindDTO;
import com.galrarix.app.tasklibrary.adapter.RemindShowAdapter;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.other.zlistview.ZSwipeItem;
import com.galrarix.view.myhandler.MyHandler;
import com.zendaza.dongya.R;

import java.util.List;

public class TaskSettingRemindShowActivity extends BaseActivity {

    /**
     * The same request code is used for both adding and editing, so any successful return from the
     * editor triggers a reload.
     */
    private static final int RequestCode_Choose_Add_Remind = 1001;

    int taskId = -1;
    int targetId = -1;
    String taskRemindMsg = "";
    /**
     * Defaults to 3 unless the intent carries a "limit" extra, and caps how many reminders the add
     * button allows.
     */
    int maxLimit = 3;
    /**
     * Seven flags, one per weekday starting Monday; all ones is shown as every day by the adapter.
     */
    String days = "1111111";//默认日期
    String time = "";
    private ListView remind_show_listview;
    private RemindShowAdapter remindShowAdapter;
    private DBTaskReMind dbDataTaskReMind;
    List<TaskReMindDTO> mTaskMindList;
    private MyHandler myHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_remind_show);
        HeadUtils.initHead(mContext, getString(R.string.set_reminders), getString(R.string.add_reminders),
                new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DYUtilLog.log("最大提醒数量－>" + maxLimit);
                                // With a limit of 3 and three rows listed, this shows the error
                                // toast and the editor never opens.
                                if (mTaskMindList.size() >= maxLimit) {
                                    DYUtilToast.Center(mContext, getString(R.string.error_task_max), false);
                                    return;
                                }
                                // Passes -1 in the slot where an edit passes the tapped reminder's
                                // creation time.
                                JumpActivityUtil.gotoReMindAdd(mContext, taskId, taskRemindMsg, targetId, -1, RequestCode_Choose_Add_Remind, maxLimit, days, time);
                            }
                        });
        myHandler = new MyHandler(mContext);
        // Extras are read only when "taskId" is present; otherwise the fields keep their defaults
        // of -1, "", 3, "1111111" and "".
        if (getIntent().hasExtra("taskId")) {
            taskId = getIntent().getIntExtra("taskId", -1);
            targetId = getIntent().getIntExtra("targetId", -1);
            taskRemindMsg = getIntent().getStringExtra("remindMsg");
            maxLimit = getIntent().getIntExtra("limit", 3);
            days = getIntent().getStringExtra("days");
            time = getIntent().getStringExtra("time");
        }

        if (taskId < 0) {
            this.finishActivity();
        }
        dbDataTaskReMind = new DBTaskReMind(mContext);
        initView();
    }

    private void initView() {
        remind_show_listview = (ListView) findViewById(R.id.remind_show_listview);
        remind_show_listview.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long
                    l) {
                // The tapped row's swipe panel is closed before the editor opens, which is given
                // that reminder's creation time to identify it.
                ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
                swipeItem.close();
                JumpActivityUtil.gotoReMindAdd(mContext, taskId, taskRemindMsg, targetId, mTaskMindList.get(i)
                                .getTaskRemindCreateTime(), RequestCode_Choose_Add_Remind, maxLimit,
                        days, time);

            }
        });
        initData();
    }

    private void initData() {

        // The old list is emptied before the field points at a freshly queried one, and a new
        // adapter is built around the new list.
        if (mTaskMindList != null)
            mTaskMindList.clear();
        mTaskMindList = dbDataTaskReMind.selectTargetFromTaskId(taskId);
        remindShowAdapter = new RemindShowAdapter(mContext, mTaskMindList, taskId,
                dbDataTaskReMind);
        remind_show_listview.setAdapter(remindShowAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reloads, so cancelling the editor leaves the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode_Choose_Add_Remind:
                    initData();
                    break;
            }
        }
    }
}
