/*
 * Shows data for the time range passed in, split into one tab per action/indicator item. onCreate
 * reads the start and end times, and initView requests the item list, builds a tab for each item
 * and shows the first item's fragment. Selecting a tab swaps the matching fragment into
 * fl_near_three_container. Fragments are cached in monthsDataFragmentMap under
 * "conductId:indicatorId", so revisiting a tab reuses the same instance instead of making a new
 * one.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galrarix.app.healthy.fragment.NearThreeMonthsDataFragment;
import com.galrarix.deviceplatform.dto.record.RCHealthActionAndIndicatorDTO;
import com.galrarix.deviceplatform.request.impl.RCNearThreeMonthsRecordRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCHealthActionAndIndicatorListener;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生报告——近三月数据
 */

public class NearThreeMonthsDataActivity extends BaseActivity {

    /**
     * Both come from the intent extras, default to -1 when absent, and are passed unchanged to the
     * request and to every fragment.
     */
    private long start_time;
    private long end_time;

    private TabLayout tablayout_near_three_months;

    /**
     * Replaced wholesale by the response list; tab positions index into it.
     */
    private List<RCHealthActionAndIndicatorDTO> mList = new ArrayList<RCHealthActionAndIndicatorDTO>();

    private FragmentManager fragmentManager;

    private FragmentTransaction fragmentTransaction;
    /**
     * Keyed by conduct id and indicator id joined with a colon; for conduct 5 and indicator 12 the
     * key is "5:12". Items sharing both ids share one fragment.
     */
    private Map<String, NearThreeMonthsDataFragment>
            monthsDataFragmentMap;//所有子模块

    public static void goActivity(Context context, long start_time, long end_time) {
        Intent intent = new Intent(context, NearThreeMonthsDataActivity.class);
        intent.putExtra("start_time", start_time);
        intent.putExtra("end_time", end_time);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_report_history_data);
        mRcHeadUtil.setTitle(getString(R.string.doctor_report_near_three_months_data));
        tablayout_near_three_months = (TabLayout) findViewById(R.id.tablayout_near_three_months);

        start_time = getIntent().getLongExtra("start_time", -1L);
        end_time = getIntent().getLongExtra("end_time", -1L);

        fragmentManager = getSupportFragmentManager();
        monthsDataFragmentMap = new HashMap<>();
        initView();
    }


    /**
     * Returns early while mList is empty, so a tab event before data arrives does nothing. For an
     * item already seen the cached fragment is reused; otherwise a new one is built from the
     * item's ids and the time range, then stored.
     */
    private void initFragment(int item) {
        if (mList == null || mList.size() == 0)
            return;
        NearThreeMonthsDataFragment fragment;
        if (monthsDataFragmentMap.containsKey(mList.get(item).getConduct_id() + ":" + mList.get(item).getIndicator_id())) {
            fragment = monthsDataFragmentMap.get(mList.get(item).getConduct_id() + ":" + mList.get(item).getIndicator_id());
        } else {
            fragment = NearThreeMonthsDataFragment.newInstance(mList.get(item).getConduct_id(),
                    mList.get(item).getIndicator_id(), start_time, end_time);
            monthsDataFragmentMap.put(mList.get(item).getConduct_id() + ":" + mList.get(item).getIndicator_id(), fragment);
        }
        // replace leaves only the chosen fragment in the container. commitAllowingStateLoss lets
        // the commit go through even after the activity's state has been saved, though that change
        // is then not restored.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_near_three_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initView() {
        //初始化近三月评估专项
        mRcHandler.sendMessage(1);
        // Message 1 goes out before the request and message 0 on both outcomes.
        RCNearThreeMonthsRecordRequestImpl.getInstance(mContext).loadActionAndIndicator(start_time, end_time, new RCHealthActionAndIndicatorListener() {
            @Override
            public void getDataError(int errorCode, String msg) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess(List<RCHealthActionAndIndicatorDTO> dto) {
                mRcHandler.sendMessage(0);
                // Each tab's index equals its item's index in dto, which initFragment relies on to
                // pick the item.
                mList = dto;
                //通过获取的data初始化tab
                for (int i = 0; i < dto.size(); i++) {
                    tablayout_near_three_months.addTab(tablayout_near_three_months.newTab().setText(dto.get(i).getConduct_name()));
                }

                //初始化第一个要显示的fragment
                initFragment(0);

            }
        });
        // 可滚动的 tab 模式
        tablayout_near_three_months.setTabMode(0);
        // Tabs selected later map their position back to mList through initFragment.
        tablayout_near_three_months.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int item = tab.getPosition();
                initFragment(item);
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
