/*
 * Shows the current task plan: its day count, today's coin total, its title and its task rows. A
 * header button opens the plan overview, and tapping a row opens that task's details. onCreate
 * only binds views, sets the button and gets the shared task service. onResume calls initView each
 * time, so the data is fetched again whenever the screen returns to the front.
 */
package com.galrarix.app.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.task.adapter.TaskPlanAdapter;
import com.galrarix.app.task.dto.RCHealthTaskPlanDTO;
import com.galrarix.app.task.request.RCHealthTaskImpl;
import com.galrarix.app.task.request.listener.RCHealthTaskPlanListener;
import com.galrarix.deviceplatform.unit.DateUtil;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.view.ListViewFromScrollView;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划页面
 */
public class TaskPlanListActivity extends BaseActivity {

    @BindView(R.id.activity_task_plan_list)
    ListViewFromScrollView activityTaskPlanList;
    @BindView(R.id.task_plan_time)
    TextView taskPlanTime;
    @BindView(R.id.task_plan_all_coin)
    TextView taskPlanAllCoin;
    private TaskPlanAdapter taskPlanAdapter;
    private RCHealthTaskImpl rcHealthTask;

    public static void gotoActivity(Context context){
        context.startActivity(new Intent(context,TaskPlanListActivity.class));
    }

    private List<RCHealthTaskPlanDTO.TaskPlanDTO> mList =new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_plan_list_main);
        ButterKnife.bind(this);
        mRcHeadUtil.setRightButton("计划总览", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskAllPlanListActivity.gotoActivity(mContext);
            }
        });

        rcHealthTask=RCHealthTaskImpl.getInstance(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {
        activityTaskPlanList.setFocusable(false);
        // Message 1 before the request is matched by message 0 on both success and error.
        mRcHandler.sendMessage(1);
        rcHealthTask.getTaskPlanData(new RCHealthTaskPlanListener() {
            @Override
            public void getDataSuccess(RCHealthTaskPlanDTO dto) {
                mRcHandler.sendMessage(0);
                // The day count is computed from the plan start time, converted to a string, and
                // the current time formatted as yyyyMMddHHmmss. The result is shown between fixed
                // prefix and suffix text.
                taskPlanTime.setText("坚持 第"+ DateUtil.differentDaysByMillisecond(dto.getStart_time()+"", RCDateUtil.getFormatNow("yyyyMMddHHmmss"))+"天");
                taskPlanAllCoin.setText("今日可获得"+dto.getTotal_coin()+"γ币");
                mRcHeadUtil.setTitle(dto.getPlan_name());
                // An empty task list leaves the previous rows and mList in place rather than
                // clearing them.
                if (dto.getTaskPlanDTOList().size()>0){
                    mList = dto.getTaskPlanDTOList();
                    taskPlanAdapter=new TaskPlanAdapter(mContext,dto.getTaskPlanDTOList());
                    activityTaskPlanList.setAdapter(taskPlanAdapter);
                    taskPlanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                mRcHandler.sendMessage(0);
            }
        });

        // Registered again on every resume, replacing the previous listener. The tapped position
        // indexes mList to get the task id that is passed on.
        activityTaskPlanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TaskPlanParticularsActivity.gotoActivity(mContext,mList.get(i).getTask_id());
            }
        });
    }
}
