/*
 * Shows health actions and indicators recorded between a start and end time handed in through
 * intent extras. onCreate reads the range and calls initView, which requests the item list from
 * HealthRecordRequest. On success the list is stored in mList, a tab is built for each item from
 * its conduct name, and initFragment(0) is called for the first item. Picking a tab later calls
 * initFragment with that tab's position, which reuses or creates a NearThreeMonthsDataFragment for
 * that item, so tab order and mList order must stay aligned.
 */
package com.galrarix.app.healthy.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galrarix.app.healthy.history.fragment.NearThreeMonthsDataFragment;
import com.galrarix.deviceplatform.dto.record.RCHealthActionAndIndicatorDTO;
import com.galrarix.deviceplatform.request.impl.HealthRecordRequest;
import com.galrarix.deviceplatform.request.listener.RCHealthActionAndIndicatorListener;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 近三个月数据记录页面
 */

public class NearThreeMonthsDataActivity extends BaseActivity {

    /**
     * Both default to -1 when the extra is absent and are passed on unchanged to the request and
     * to every fragment.
     */
    private long start_time;
    private long end_time;

    private TabLayout tablayout_near_three_months;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Starts empty so a tab event before the data arrives makes initFragment return; the success
     * callback then swaps in the returned list.
     */
    private List<RCHealthActionAndIndicatorDTO> mList = new ArrayList<>();
    /**
     * Caches one fragment per item under the key conduct_id:indicator_id, e.g. conduct 2004 with
     * indicator 0 gives "2004:0".
     */
    private Map<String, NearThreeMonthsDataFragment> monthsDataFragmentMap;

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void goActivity(Context mContext, long startTime, long endTime) {
        Intent intent = new Intent(mContext, NearThreeMonthsDataActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_three_months_data);
        mRcHeadUtil.setTitle(getString(R.string.near_three_months_data));
        tablayout_near_three_months = (TabLayout) findViewById(R.id.tablayout_near_three_months);
        start_time = getIntent().getLongExtra("start_time", -1);
        end_time = getIntent().getLongExtra("end_time", -1);
        fragmentManager = getSupportFragmentManager();
        monthsDataFragmentMap = new HashMap<>();
        initView();
    }

    // 加载Fragemnt
    private void initFragment(int position) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        NearThreeMonthsDataFragment fragment;
        // Items sharing the same conduct and indicator pair share a single fragment, built only on
        // the first visit.
        if (monthsDataFragmentMap.containsKey(mList.get(position).getConduct_id() +
                ":" +
                mList.get(position).getIndicator_id())) {
            fragment = monthsDataFragmentMap.get(mList.get(position).getConduct_id() +
                    ":" +
                    mList.get(position).getIndicator_id());

        } else {
            fragment = NearThreeMonthsDataFragment.newInstance(mList.get(position).getConduct_id(), mList.get(position).getIndicator_id(), start_time, end_time);
            monthsDataFragmentMap.put(mList.get(position).getConduct_id() +
                    ":" +
                    mList.get(position).getIndicator_id(), fragment);
        }

        // Each call begins its own transaction on fl_near_three_container with the chosen
        // fragment.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.b(R.id.fl_near_three_container, fragment);
        fragmentTransaction.h();
    }

    private void initView() {
        // Sends 1 before the request and 0 in both callbacks, so the two messages pair up on
        // success and failure alike.
        mRcHandler.sendMessage(1);
        HealthRecordRequest.getInstance(mContext)
                .queryHealthActionAndIndicator(start_time, end_time, new RCHealthActionAndIndicatorListener() {
                    @Override
                    public void getDataSuccess(List<RCHealthActionAndIndicatorDTO> list) {
                        mRcHandler.sendMessage(0);
                        mList = list;
                        for (int i = 0; i < list.size(); i++) {
                            tablayout_near_three_months.a(tablayout_near_three_months.newTab().a(list.get(i).getConduct_name()));
                        }
                        initFragment(0);
                    }

                    @Override
                    public void getDataError(int errorCode, String s) {
                        mRcHandler.sendMessage(0);
                    }
                });

        tablayout_near_three_months.setTabMode(TabLayout.MODE_SCROLLABLE);

        tablayout_near_three_months.a(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                initFragment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
