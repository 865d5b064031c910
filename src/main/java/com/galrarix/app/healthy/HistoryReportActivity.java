/*
 * Lists a user's past doctor reports and opens a report's detail page when its row is tapped.
 * onCreate reads the user id, sets the title, builds the list with an adapter over mDatas and
 * starts the load. A successful response replaces the contents of mDatas and refreshes the
 * adapter; an error only ends the loading message pair.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.healthy.adapter.HistoryReportListAdapter;
import com.galrarix.deviceplatform.dto.record.RCHealthDoctorRecordListDTO;
import com.galrarix.deviceplatform.request.impl.RCHealthRecordRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCHealthDoctorRecordListListener;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史报告
 */

public class HistoryReportActivity extends BaseActivity {

    private long user_id;

    private ListView lv_history_report;
    /**
     * Shared by the adapter and the click handler, and only ever cleared and refilled in place, so
     * the adapter's reference stays current.
     */
    private ArrayList<RCHealthDoctorRecordListDTO> mDatas = new ArrayList<RCHealthDoctorRecordListDTO>();
    private HistoryReportListAdapter mAdapter;

    public static void goActivity(Context context, long user_id) {
        Intent intent = new Intent(context, HistoryReportActivity.class);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_report);
        user_id = getIntent().getLongExtra("user_id", -1);
        // A missing extra yields -1, which takes this branch.
        if (user_id < 0) {
            finishActivity();
        }
        mRcHeadUtil.setTitle(getString(R.string.doctor_report_history_report)).setLeftBack();
        initView();
        loadData();
    }

    private void initView() {
        lv_history_report = (ListView) findViewById(R.id.lv_history_report);
        // Rows map to mDatas by position; the detail url of the tapped record is handed to
        // RCTPJump.
        lv_history_report.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {

                // 点击此 item 进入报告详情
                RCTPJump.ActivityJump(mContext, mDatas.get(position).getDetail_url());

            }
        });
        mAdapter = new HistoryReportListAdapter(mContext, mDatas);
        lv_history_report.setAdapter(mAdapter);

    }


    /**
     * 加载历史报告
     */
    private void loadData() {
        // Message 1 is sent before the request, and message 0 either on error or after the list
        // has been refreshed. The user id is passed as the request's last argument.
        mRcHandler.sendMessage(1);
        RCHealthRecordRequestImpl.getInstance(mContext)
                .loadDoctorRecordList(new RCHealthDoctorRecordListListener() {
                    @Override
                    public void getDataError(int errorCode, String msg) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSuccess(List<RCHealthDoctorRecordListDTO> dto) {
                        if (mDatas != null || mDatas.size() > 0) {
                            mDatas.clear();
                        }
                        // The response replaces the previous contents, so reloading does not
                        // duplicate rows.
                        mDatas.addAll(dto);
                        mAdapter.notifyDataSetChanged();
                        mRcHandler.sendMessage(0);
                    }
                },user_id);
    }
}
