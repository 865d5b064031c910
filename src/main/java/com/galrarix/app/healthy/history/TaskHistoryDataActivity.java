/*
 * Task history screen opened through goActivity with an indicator id and a conduct id as extras.
 * onCreate sets the layout, creates a ConductIndicatorHistoryRequest and binds the views in
 * initView before loadData runs. loadData writes the title and the bottom text into those views,
 * so it would fail on unbound fields if called first.
 */
package com.galrarix.app.healthy.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrarix.util.DYJavaUtil;
import com.galrarix.deviceplatform.request.impl.ConductIndicatorHistoryRequest;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * 任务历史记录页面
 */

public class TaskHistoryDataActivity extends BaseActivity{

    private ConductIndicatorHistoryRequest indicatorConductData;

    private FrameLayout fl_task_history_container;

    private TextView tv_task_history_time;
    private TextView tv_task_history_desc;

    /**
     * Both ids are stored as int extras under the keys indicator_id and conduct_id.
     */
    public static void goActivity(Context mContext,int indicator_id,int conduct_id){
        Intent intent = new Intent(mContext,TaskHistoryDataActivity.class);
        intent.putExtra("indicator_id",indicator_id);
        intent.putExtra("conduct_id",conduct_id);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_history_data);
        indicatorConductData = new ConductIndicatorHistoryRequest();
        initView();
        loadData();
    }

    private void initView(){
        fl_task_history_container = (FrameLayout) findViewById(R.id.fl_task_history_container);
        tv_task_history_time = (TextView) findViewById(R.id.tv_task_history_time);
        tv_task_history_desc = (TextView) findViewById(R.id.tv_task_history_desc);
    }

    private void loadData(){
        // The title and the description below are fixed strings, not drawn from the extras.
        mRcHeadUtil.setTitle("某某某历史记录");
        insetChat();
        insetBottomTimeAndDesc();
    }

    // 插入图表数据
    private void insetChat(){


    }

    // 插入底部文案跟日期
    private void insetBottomTimeAndDesc(){
        // A fixed 14-digit time string is turned into display text by DYJavaUtil with the M-d
        // pattern.
        tv_task_history_time.setText(DYJavaUtil.formatSevierTime("20171111000000","M-d"));
        tv_task_history_desc.setText("啦啦啦啦啦啦阿拉啦");
    }
}
