/*
 * Displays one item's history over a time range: newInstance packs conduct_id, indicator_id and
 * the range into arguments. The first onCreateView inflates the layout, reads them and calls
 * initView to query HealthRecordRequest. On success the range, report and data-source texts are
 * filled. A positive indicator_id then builds an IndexesChatFragment child for the listed ids,
 * while any other indicator_id lets conduct_id pick a chart view that is added to the container.
 * The root view and chart fragment are held in fields, so a later onCreateView returns the same
 * view without a new request and hands the chart to the new child manager.
 */
package com.galrarix.app.healthy.history.fragment;

import android.os.Bundle;
import android.support.annotation.aa;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrarix.app.index.IndexChatDataDTO;
import com.galrarix.app.index.IndexesChatFragment;
import com.galrarix.utils.DateUtil;
import com.galrarix.deviceplatform.dto.record.RCHealthActionRecordDTO;
import com.galrarix.deviceplatform.request.impl.HealthRecordRequest;
import com.galrarix.deviceplatform.request.listener.RCHealthActionRecordListener;
import com.galrarix.manger.BaseFragment;
import com.galrarix.view.task.DeviceHistoryChat;
import com.galrarix.view.task.HistoryChatItem;
import com.galrarix.view.task.HistoryCountCircleChartView;
import com.galrarix.view.task.HistorySingleCircleChartView;
import com.galrarix.view.task.ThreeMealsHistoryChat;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class NearThreeMonthsDataFragment extends BaseFragment {

    /**
     * Reassigned on every onCreateView so chart transactions use the child manager current at that
     * time.
     */
    private FragmentManager fragmentManager;

    /**
     * Non-null after the first onCreateView; from then on the early branch returns it and skips
     * inflation, argument reads and the request.
     */
    private View view;

    /**
     * Made visible only on the indicator path; the conduct path leaves it as the layout defines
     * it.
     */
    private View fl_near_three_data_container_view;
    private FrameLayout fl_near_three_data_container;

    private TextView tv_near_three_data_desc;
    private TextView tv_near_three_data_time;
    private TextView tv_near_three_data_source;

    /**
     * Set only by initIndicatorDate for the listed indicator ids, so it stays null on the conduct
     * path or before data arrives.
     */
    private IndexesChatFragment mIndexesChat;

    /**
     * The argument keys used here must match those read in onCreateView.
     */
    public static NearThreeMonthsDataFragment newInstance(int conduct_id, int indicator_id, long start_time, long end_time) {
        NearThreeMonthsDataFragment mNearThreeMonthsDataFragment = new NearThreeMonthsDataFragment();
        Bundle args = new Bundle();
        args.putInt("conduct_id", conduct_id);
        args.putInt("indicator_id", indicator_id);
        args.putLong("start_time", start_time);
        args.putLong("end_time", end_time);
        mNearThreeMonthsDataFragment.setArguments(args);
        return mNearThreeMonthsDataFragment;
    }

    private int conduct_id;
    private int indicator_id;
    private long start_time;
    private long end_time;


    @Override
    public View onCreateView(LayoutInflater inflater, @aa ViewGroup container, @aa Bundle savedInstanceState) {
        if (view != null) {
            // The chart went with the child manager of the earlier view, so it is added again.
            fragmentManager = getChildFragmentManager();
            // With no chart fragment nothing is handed over; a conduct chart view already sits
            // inside the kept view.
            if (mIndexesChat != null) {
                FragmentTransaction ac = fragmentManager.beginTransaction();
                ac.a(R.id.fl_near_three_data_container, mIndexesChat);
                ac.h();
            }
            return view;
        }
        // Inflated without a parent, so the root element's layout params are not applied; the view
        // is returned for the container to attach.
        view = inflater.inflate(R.layout.fragment_near_threemonths_data, null);
        conduct_id = getArguments().getInt("conduct_id");
        indicator_id = getArguments().getInt("indicator_id");
        start_time = getArguments().getLong("start_time");
        end_time = getArguments().getLong("end_time");
        fragmentManager = getChildFragmentManager();
        initView();
        return view;
    }

    private void initView() {
        fl_near_three_data_container = (FrameLayout) view.findViewById(R.id.fl_near_three_data_container);
        tv_near_three_data_desc = (TextView) view.findViewById(R.id.tv_near_three_data_desc);
        tv_near_three_data_time = (TextView) view.findViewById(R.id.tv_near_three_data_time);
        tv_near_three_data_source = (TextView) view.findViewById(R.id.tv_near_three_data_source);
        fl_near_three_data_container_view = view.findViewById(R.id.fl_near_three_data_container_view);
        // The response comes back later through the listener; texts and chart stay empty until
        // getDataSuccess runs, and nothing is shown on error.
        HealthRecordRequest.getInstance(mActivity)
                .queryHealthActionRecord(indicator_id, conduct_id, start_time, end_time,
                        new RCHealthActionRecordListener() {
                            @Override
                            public void getDataSuccess(RCHealthActionRecordDTO
                                                               dto) {
                                // Both bounds are turned into strings by concatenation, each
                                // formatted by DateUtil with MM-dd, and the two parts are joined
                                // with 至.
                                tv_near_three_data_time.setText(DateUtil.formatDate("" +
                                                dto.getStart_time(),
                                        "MM-dd") +
                                        "至" +
                                        DateUtil.formatDate("" +
                                                dto.getEnd_time(), "MM-dd"));
                                tv_near_three_data_desc.setText(dto.getReport());
                                // The counting_data_from string resource is the format, filled
                                // with the data sources via String.format.
                                tv_near_three_data_source.setText(String.format(mActivity
                                        .getString(R.string
                                                .counting_data_from), dto.getDataSources
                                        ()));
                                // Any positive indicator_id takes the indicator path, e.g. 4012; 0
                                // or a negative id falls to conduct_id, e.g. conduct 2004 with
                                // indicator 0 gives the meals chart.
                                if (indicator_id > 0) {
                                    fl_near_three_data_container_view.setVisibility(View
                                            .VISIBLE);
                                    initIndicatorDate(dto);
                                } else {
                                    initConductData(dto);
                                }
                            }

                            @Override
                            public void getDataError(int error_code, String desc) {

                            }
                        });


    }

    /**
     * Converts each value into an IndexChatDataDTO, marking an error when its exception level is
     * above 0; unit is overwritten on each pass, so the last value's unit is used and an empty
     * list leaves it empty.
     */
    private void initIndicatorDate(RCHealthActionRecordDTO dto) {
        ArrayList<IndexChatDataDTO> mIndexes = new ArrayList<IndexChatDataDTO>();

        String unit = "";

        for (int i = 0; i < dto.getValues().size(); i++) {
            RCHealthActionRecordDTO.ValuesDTO valuesDTO = dto.getValues().get(i);
            IndexChatDataDTO mDate = new IndexChatDataDTO();
            unit = valuesDTO.getIndicator_unit();
            mDate.setDataOne(valuesDTO.getIndicator_value());
            if (valuesDTO.getException_level() > 0) {
                mDate.setDataOneIsError(true);
            } else {
                mDate.setDataOneIsError(false);
            }
            // Only 4012 fills the second series, with the subsidiary value and its own error flag
            // from the subsidiary exception level.
            if (indicator_id == 4012) {
                mDate.setDataTwo(valuesDTO.getSubsidiary_value());
                if (valuesDTO.getSubsidiary_exception_level() > 0) {
                    mDate.setDataTwoIsError(true);
                } else {
                    mDate.setDataTwoIsError(false);
                }
            }
            // Only 4016 adds line text from the indicator interval.
            if (indicator_id == 4016) {
                mDate.setLineText(valuesDTO.getIndicator_interval());
            }
            mDate.setDateTime(valuesDTO.getIndicator_time() + "");
            mIndexes.add(mDate);
        }
        // Each listed id gets its own reference-value array (three values for 4012, two for 4011,
        // 4013 and 4014, none for 4016 and 4018); any other id creates no chart.
        switch (indicator_id) {
            case 4011:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]{98.0, 95.0}, unit, mIndexes);
                break;
            case 4012:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]{139.0, 90.0, 60.0}, unit, mIndexes);
                break;
            case 4013:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]{100.0, 60.0}, unit, mIndexes);
                break;
            case 4014:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]{23.9, 18.5}, unit, mIndexes);
                break;
            case 4016:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, null, unit, mIndexes);
                break;
            case 4018:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, null, unit, mIndexes);
                break;
        }
        // With no chart built, the container stays empty and onCreateView has nothing to hand over
        // later.
        if (mIndexesChat == null) {
            return;
        }
        // The same child-transaction steps are repeated in onCreateView when the kept view is
        // reused.
        FragmentTransaction ac = fragmentManager.beginTransaction();
        ac.a(R.id.fl_near_three_data_container, mIndexesChat);
        ac.h();
    }

    private void initConductData(RCHealthActionRecordDTO dto) {
        // Null or empty values end the method early, which also keeps items.size() - 1 below from
        // being -1.
        if (dto == null || dto.getValues() == null || dto.getValues().size() == 0) {
            return;
        }
        // Each value becomes a HistoryChatItem with its value, time and subsidiary value, in list
        // order.
        List<HistoryChatItem> items = new ArrayList<>();
        for (int i = 0; i < dto.getValues().size(); i++) {
            HistoryChatItem item = new HistoryChatItem();
            item.setValue(dto.getValues().get(i).getIndicator_value());
            item.setTime(dto.getValues().get(i).getIndicator_time());
            item.setSubsidiaryValue(dto.getValues().get(i).getSubsidiary_value());
            items.add(item);
        }
        View child = null;
        // conduct_id chooses layout and chart: 2000, 2001 and 2003 use the column chart with the
        // first flag true, 2002 the same chart with it false, 2004 the meals chart, 2006, 2011 and
        // 2012 the count circle, 2015 the single circle; each selects the last item, e.g. position
        // 4 of 5 values.
        switch (conduct_id) {
            case 2000:
            case 2001:
            case 2003:
                child = LayoutInflater.from(mActivity).inflate(R.layout.chart_task_column, null);
                DeviceHistoryChat deviceHistoryChat = (DeviceHistoryChat) child.findViewById(R.id.chart_task_column);
                deviceHistoryChat.setData(items, true, false, false);
                deviceHistoryChat.selectPosition(items.size() - 1);
                break;
            case 2002:
                child = LayoutInflater.from(mActivity).inflate(R.layout.chart_task_column, null);
                DeviceHistoryChat deviceHistoryChat1 = (DeviceHistoryChat) child.findViewById(R.id.chart_task_column);
                deviceHistoryChat1.setData(items, false, false, false);
                deviceHistoryChat1.selectPosition(items.size() - 1);
                break;
            case 2004:
                child = LayoutInflater.from(mActivity).inflate(R.layout.view_chat_three_meals_history, null);
                ThreeMealsHistoryChat threeMealsHistoryChat = (ThreeMealsHistoryChat) child.findViewById(R.id.view_chat_three_meals_history_chat);
                threeMealsHistoryChat.setData(items, false);
                threeMealsHistoryChat.selectPosition(items.size() - 1);
                break;
            case 2006:
            case 2011:
            case 2012:
                child = LayoutInflater.from(mActivity).inflate(R.layout.chart_punch_card_count, null);
                HistoryCountCircleChartView chart_pubch_card_count = (HistoryCountCircleChartView) child.findViewById(R.id.chart_pubch_card_count);
                chart_pubch_card_count.setItems(items);
                chart_pubch_card_count.selectPosition(items.size() - 1);
                break;
            case 2015:
                child = LayoutInflater.from(mActivity).inflate(R.layout.chart_punch_card, null);
                HistorySingleCircleChartView single_circle_chart = (HistorySingleCircleChartView) child.findViewById(R.id.single_circle_chart);
                single_circle_chart.setData(items, false);
                single_circle_chart.selectPosition(items.size() - 1);
                break;
        }
        // Ids outside the switch leave child null, so the container gets nothing; otherwise the
        // chart is added once per successful response.
        if (child != null) {
            fl_near_three_data_container.addView(child);
        }
    }
}
