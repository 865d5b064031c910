package com.galrarix.deviceplatform.app.behavior;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibrarySleepDTO;
import com.galrarix.deviceplatform.request.impl.BehaviorLibraryRequest;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.BehaviorLibraryCallback;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.manger.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠记录: the user's nights (conduct 2002), newest first; a night opens its particulars.
 */
public class SleepRecordActivity extends BaseActivity {

    /**
     * nights and the adapter's rows share indexes: a tapped row's position picks its night, so
     * both are cleared and filled together.
     */
    private final List<RCBehaviorLibrarySleepDTO> nights = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_record);
        mRcHeadUtil.setTitle(getString(R.string.rcdevice_record_sleep));
        ListView list = (ListView) findViewById(R.id.sleep_record_list);
        // Shown while the adapter is empty, including before the first load finishes.
        list.setEmptyView(findViewById(R.id.sleep_record_empty));
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SleepParticularsActivity.gotoActivity(mContext, nights.get(position).getData_time());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In onResume, so the list reloads each time the screen comes back.
        mRcHandler.sendMessage(1);
        // no start time: all the nights
        BehaviorLibraryRequest.getInstance(mContext).requestBehaviorLibrary("", "2002", "", new BehaviorLibraryCallback() {
            @Override
            public void onSuccess(RCBehaviorLibraryDTO data) {
                mRcHandler.sendMessage(0);
                // Replaced, not appended, so reloading on resume doesn't repeat nights.
                nights.clear();
                nights.addAll(data.getSleepList());
                adapter.clear();
                for (RCBehaviorLibrarySleepDTO night : nights) {
                    // The day is shown as yyyy-M-dd, falling asleep and waking as HH:mm;
                    // sleep_time as returned.
                    adapter.add(getString(R.string.rcdevice_record_sleep_item,
                            RCDateUtil.formatTime(night.getData_time() + "", "yyyy-M-dd"),
                            RCDateUtil.formatTime(night.getFall_time() + "", "HH:mm"),
                            RCDateUtil.formatTime(night.getWake_time() + "", "HH:mm"), night.getSleep_time()));
                }
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the list shown before stays.
                mRcHandler.sendMessage(0);
            }
        });
    }
}
