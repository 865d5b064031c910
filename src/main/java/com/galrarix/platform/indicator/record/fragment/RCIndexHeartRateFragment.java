/*
 * Shows a heart-rate record screen with a chart area that pages by day and a list of three
 * heart-rate summaries. onCreateView reads source_id and user_id from the arguments that
 * newInstance packed, wires the two switch buttons and asks for the latest indicator data. The
 * newest date found, or today if there is none, becomes maxDate and the first chart page. The left
 * and right buttons move indexDate one day through getNextDate and swap in a cached chart fragment
 * for that day with a slide animation, and forward paging stops at maxDate. Each onResume clears
 * and reloads the summary list.
 */
package com.galrarix.platform.indicator.record.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrarix.lib.base.manage.RCBaseFragment;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.view.MyListView;
import com.galrarix.platform.indicator.record.adapter.IndexHeartRateAdapter;
import com.galrarix.platform.indicator.record.chart.IndexHeartRateChartFragment;
import com.galrarix.platform.indicator.record.dto.IndicatorDataDTO;
import com.galrarix.platform.indicator.record.dto.IndicatorInfoDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorHearRateDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCGetIndicatorInfoDataListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorHearRateListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RCIndexHeartRateFragment extends RCBaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the bound
     * view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.activity_index_heart_rate_time)
    TextView activityIndexHeartRateTime;
    @BindView(R.id.activity_index_heart_rate_y_unit)
    TextView activityIndexHeartRateYUnit;
    @BindView(R.id.activity_index_heart_rate_x_unit)
    TextView activityIndexHeartRateXUnit;
    @BindView(R.id.activity_index_heart_rate_fl)
    FrameLayout activityIndexHeartRateFl;
    @BindView(R.id.activity_index_heart_rate_switch_left)
    ImageView activityIndexHeartRateSwitchLeft;
    @BindView(R.id.activity_index_heart_rate_switch_right)
    ImageView activityIndexHeartRateSwitchRight;
    @BindView(R.id.activity_index_heart_rate_list)
    MyListView activityIndexHeartRateList;


    /**
     * Holds the resting, sport and sleep entries in that order, and the adapter is built over this
     * same list.
     */
    private List<RCIndicatorHearRateDTO.Data> mList = new ArrayList<>();
    private IndexHeartRateAdapter indexHeartRateAdapter;


    private RCIndicatorRequest rcIndicatorData;
    private int source_id;
    private long user_id;
    /**
     * Newest date with data, as a yyyyMMdd integer. It stays -1 until loadData's callback runs,
     * and the right switch cannot page past it.
     */
    private int maxDate = -1;
    /**
     * Date of the chart currently shown, as yyyyMMdd, so each switch steps from it.
     */
    private int indexDate = -1;

    /**
     * Stores the ids in the fragment arguments; onCreateView reads them back under the same keys.
     */
    public static RCIndexHeartRateFragment newInstance(int source_id, long user_id) {
        Bundle args = new Bundle();
        args.putInt("source_id", source_id);
        args.putLong("user_id", user_id);
        RCIndexHeartRateFragment fragment = new RCIndexHeartRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_heart_rate_main, null);
        unbinder = ButterKnife.bind(this, view);
        // Fetched before loadData and initData use it.
        rcIndicatorData = RCIndicatorImpl.getInstance(mActivity);
        source_id = getArguments().getInt("source_id");
        user_id = getArguments().getLong("user_id");

        initView();

        loadData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData appends three entries on each success, so clearing here stops the list from
        // growing on every resume.
        mList.clear();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // chart fragments cached by date (yyyyMMdd)
    private Map<Integer, IndexHeartRateChartFragment> chartFragmentMap = new android.support.v4.util.ArrayMap<>();

    /**
     * Returns one instance per date, so revisiting a day reuses its fragment; the map keeps every
     * day visited.
     */
    private IndexHeartRateChartFragment getChartFragment(int time) {
        if (chartFragmentMap.containsKey(time)) {
            return chartFragmentMap.get(time);
        } else {
            IndexHeartRateChartFragment chartFragment = IndexHeartRateChartFragment.newInstance(time + "");
            chartFragmentMap.put(time, chartFragment);
            return chartFragment;
        }
    }

    /**
     * Turns a yyyyMMdd integer into a yyyyMMddHHmmss string, converts it to milliseconds, shifts
     * it by date days and formats the result back to yyyyMMdd. With date = -1 the shift is
     * -86,400,000 ms, one day back.
     */
    private int getNextDate(int time, int date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The 24L and later long factors keep the day-to-millisecond product in long arithmetic,
        // so it does not overflow int.
        Date d = new Date(RCDateUtil.getServiceTimeToDate(time + "000000") + date * 24L * 60L * 60L * 1000L);
        return Integer.parseInt(sdf.format(d));
    }

    private void initView() {
        activityIndexHeartRateSwitchLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages to the previous day with type 0, the left-slide animation.
                showFragment(getNextDate(indexDate, -1), 0);
            }
        });
        activityIndexHeartRateSwitchRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing yyyyMMdd integers gives the same order as the calendar dates, so this
                // allows a step only while the shown day is before maxDate.
                if (indexDate < maxDate) {
                    showFragment(getNextDate(indexDate, 1), 1);
                } else {
                    RCToast.Center(mActivity, "没有更多数据了");
                }
            }
        });

    }

    private void loadData() {
        if (rcIndicatorData == null)
            rcIndicatorData = RCIndicatorImpl.getInstance(mActivity);
        // Sends 1 before the request and 0 in both callbacks, so each request start is paired with
        // an end.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getIndicatorData(mActivity, 4013, 0, user_id, new RCGetIndicatorInfoDataListener() {
            @Override
            public void getDataSuccess(IndicatorInfoDTO indicatorInfoDTO) {
                mRcHandler.sendMessage(0);
                // A callback that arrives after onDestroyView finds the bound views nulled and
                // returns before touching them.
                if (activityIndexHeartRateTime == null)
                    return;
                setDateToView(indicatorInfoDTO.getLastData());
            }

            @Override
            public void getDataError(int errorCode, String error) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * A null dto means there is no last record, so today becomes the newest date.
     */
    private void setDateToView(IndicatorDataDTO dto) {
        String lastTime = null;
        if (dto != null) {
            activityIndexHeartRateTime.setText(RCDateUtil.formatTime(dto.getTime() + "", "yyyy-MM-dd"));
            lastTime = RCDateUtil.formatTime(dto.getTime() + "", "yyyyMMdd");
        } else {
            lastTime = RCDateUtil.getFormatNow("yyyyMMdd");
        }
        maxDate = Integer.parseInt(lastTime);
        // Type -1 takes the plain replace branch without animation, used for the first page.
        showFragment(maxDate, -1);
    }

    private void showFragment(int time, int type) {
        // Recorded before the swap so the next button press steps from this date.
        indexDate = time;
        // Adds "000000" to form the yyyyMMddHHmmss input that formatTime expects here and in
        // getNextDate.
        activityIndexHeartRateTime.setText(RCDateUtil.formatTime(time + "000000", "MM月dd日"));
        if (type == 0)
            lastReload(getChartFragment(time));
        else if (type == 1)
            nextReload(getChartFragment(time));
        else
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_index_heart_rate_fl, getChartFragment(time), getChartFragment(time).getClass().getSimpleName())
                    .commitAllowingStateLoss();
    }

    /**
     * Shows the next day with the right-side animations. The four ids cover enter, exit, pop-enter
     * and pop-exit.
     */
    private void nextReload(IndexHeartRateChartFragment fragment) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.index_push_right_in,
                R.anim.index_push_right_out,
                R.anim.index_push_right_in,
                R.anim.index_push_right_out);
        ft.setTransition(8194);
        ft.replace(R.id.activity_index_heart_rate_fl, fragment);
        ft.commit();
    }

    /**
     * Mirror of nextReload with the left-side animations, used for the previous day.
     */
    private void lastReload(IndexHeartRateChartFragment fragment) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.index_push_left_in,
                R.anim.index_push_left_out,
                R.anim.index_push_left_in,
                R.anim.index_push_left_out);
        ft.setTransition(8194);
        ft.replace(R.id.activity_index_heart_rate_fl, fragment);
        ft.commit();
    }

    private void initData() {
        mRcHandler.sendMessage(1);
        rcIndicatorData.getHeartRateData(source_id, user_id, new RCIndicatorHearRateListener() {
            @Override
            public void getDataSuccess(RCIndicatorHearRateDTO rcIndicatorHearRateDTO) {
                mRcHandler.sendMessage(0);
                // Same guard as in loadData, because unbind nulls the list view.
                if (activityIndexHeartRateList == null)
                    return;
                mList.add(rcIndicatorHearRateDTO.getRestingHeartRate());
                mList.add(rcIndicatorHearRateDTO.getSportHeartRate());
                mList.add(rcIndicatorHearRateDTO.getSleepHeartRate());
                // Builds a new adapter on each success, bound to mList after its three entries are
                // added.
                indexHeartRateAdapter = new IndexHeartRateAdapter(mActivity, mList);
                activityIndexHeartRateList.setAdapter(indexHeartRateAdapter);
                indexHeartRateAdapter.notifyDataSetChanged();
            }

            @Override
            public void getDataError(int errorCode, String error) {
                mRcHandler.sendMessage(0);
            }
        });

    }


}
