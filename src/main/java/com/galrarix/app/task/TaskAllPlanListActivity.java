/*
 * Lists every task plan and lets the user switch one on or off from a confirmation dialog.
 * onCreate binds the list view, gets the shared task service, sets the title, registers the row
 * handler and then loads data. initData fetches the plans and installs a fresh adapter. A
 * confirmed toggle calls putTaskChange, whose success reloads the whole list through initData
 * again. mList is the state shared between loading and clicks, and it is indexed by row position.
 */
package com.galrarix.app.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.task.adapter.TaskAllPlanListAdapter;
import com.galrarix.app.task.dto.RCHealthAllTaskDTO;
import com.galrarix.app.task.request.RCHealthTaskImpl;
import com.galrarix.app.task.request.listener.RCHealthAllTaskListener;
import com.galrarix.lib.base.network.IRCPostListener;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.manger.BaseActivity;
import com.galrarix.sdk.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划总览
 */
public class TaskAllPlanListActivity extends BaseActivity {

    @BindView(R.id.rc_view_listview)
    ListView activityAllTaskPlanList;
    /**
     * Starts empty and has no adapter, so there are no rows to click before the first successful
     * load replaces it with the fetched list.
     */
    private List<RCHealthAllTaskDTO> mList =new ArrayList<>();
    private  TaskAllPlanListAdapter allPlanListAdapter;
    private RCHealthTaskImpl rcHealthTask;
    private RCDialog rcDialog;

    public static void gotoActivity(Context context){
        context.startActivity(new Intent(context,TaskAllPlanListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_listview);
        // Binding must come before initView, which uses the list field.
        ButterKnife.bind(this);
        rcHealthTask=RCHealthTaskImpl.getInstance(mContext);
        mRcHeadUtil.setTitle("计划总览");
        initView();
        initData();
    }

    /**
     * Message 1 is sent before each request and message 0 on both success and error, so the two
     * always stay paired. On error the current list and adapter are left unchanged.
     */
    private void initData() {
        mRcHandler.sendMessage(1);
        rcHealthTask.getAllTaskData(new RCHealthAllTaskListener() {
            @Override
            public void getDataSuccess(List<RCHealthAllTaskDTO> dto) {
                mRcHandler.sendMessage(0);
                mList=dto;
                allPlanListAdapter=new TaskAllPlanListAdapter(mContext,dto);
                activityAllTaskPlanList.setAdapter(allPlanListAdapter);
                allPlanListAdapter.notifyDataSetChanged();
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    private void initView() {
        activityAllTaskPlanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Status chooses the action. Status 0 or 3 asks to enable the plan; for example,
                // status 3 followed by confirm calls putTaskChange(1, id). Status 2 asks to
                // disable it with 0. Any other status returns before a dialog is shown.
                if (mList.get(i).getStatus()==0||mList.get(i).getStatus()==3){
                    // rcDialog is kept in a field so the confirm handler can dismiss the dialog it
                    // belongs to; each click replaces it.
                    rcDialog = new RCDialog(mContext, new String[]{null,"启用" +
                            mList.get(i).getTask_plan_name() + ",明日生效？", "取消", "确定"},
                            null, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            rcDialog.dismiss();
                            putTaskChange(1,mList.get(i).getTask_plan_id());
                        }
                    });
                }else if(mList.get(i).getStatus()==2){
                    rcDialog = new RCDialog(mContext, new String[]{null, mList.get(i).getTask_plan_name()+",明日生效是否关闭？", "取消", "确定"},
                            null, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            putTaskChange(0,mList.get(i).getTask_plan_id());
                            rcDialog.dismiss();
                        }
                    });
                }else{
                    return;
                }
                rcDialog.show();
            }
        });
    }
    private void putTaskChange(int on_or_off,int planid){
        mRcHandler.sendMessage(1);
        rcHealthTask.putTaskPlanChange(on_or_off, planid, new IRCPostListener() {
            @Override
            public void getDataSuccess() {
                mRcHandler.sendMessage(0);
                // The list is emptied before reloading, and the next successful load replaces it
                // in full.
                mList.clear();
                initData();
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                mRcHandler.sendMessage(0);
            }
        });
    }
}
