/*
 * Shows one health indicator's record for a time span inside a host screen. On the first
 * onCreateView it reads conduct_id, indicator_id, start_time and end_time from the arguments set
 * by newInstance, inflates the layout and asks RCNearThreeMonthsRecordRequestImpl for the record.
 * The success callback fills the date range, report and data-source texts. When indicator_id is
 * positive, initIndicatorDate turns the values into chart points and adds an IndexesChatFragment
 * through the child fragment manager. The inflated view and the chart are kept in fields, so a
 * later onCreateView returns the same view without a new request.
 */
package com.galrarix.app.healthy.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrarix.app.healthy.dto.IndexChatDataDTO;
import com.galrarix.deviceplatform.dto.record.RCHealthActionRecordDTO;
import com.galrarix.deviceplatform.request.impl.RCNearThreeMonthsRecordRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCHealthActionRecordListener;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

import java.util.ArrayList;

/**
 * 近三个月指标记录
 */
public class NearThreeMonthsDataFragment extends BaseFragment {
    /**
     * Inflated layout kept for the fragment's lifetime; non-null means the arguments were read and
     * the request was already started.
     */
    private View view;
    private FrameLayout fl_near_three_data_container;
    private TextView tv_near_three_data_time, tv_near_three_data_desc, tv_near_three_data_source;

    /**
     * Copied from the arguments in onCreateView; the request and the chart choice depend on them.
     */
    private int conduct_id;
    private int indicator_id;
    private long start_time, end_time;
    private View fl_near_three_data_container_view;
    private FragmentManager fragmentManager;
    /**
     * Set only by initIndicatorDate, and stays null when indicator_id matches no case of its
     * switch.
     */
    private IndexesChatFragment mIndexesChat;

    /**
     * Builds one chart point per entry of data.getValues(), in list order, then picks the chart
     * setup by indicator_id and adds it to the container. It runs from the request callback, so
     * fragmentManager must already be set.
     */
    private void initIndicatorDate(RCHealthActionRecordDTO data) {
        ArrayList<IndexChatDataDTO> mDatas = new ArrayList<IndexChatDataDTO>();
        // Stays empty when there are no values; otherwise each pass overwrites it, so the last
        // value's unit is what the chart gets.
        String unit = "";
        for (int i = 0; i < data.getValues().size(); i++) {
            RCHealthActionRecordDTO.ValuesDTO values = data.getValues().get(i);
            IndexChatDataDTO mIndexChatDataDTO = new IndexChatDataDTO();
            unit = values.getIndicator_unit();
            mIndexChatDataDTO.setDataOne(values.getIndicator_value());

            // Any exception level above zero, such as 1, flags the point as an error; zero or
            // below does not.
            if (values.getException_level() > 0)
                mIndexChatDataDTO.setDataOneIsError(true);
            else
                mIndexChatDataDTO.setDataOneIsError(false);
            // Only indicator 4012 fills a second series, from the subsidiary value with its own
            // exception level.
            if (indicator_id == 4012) {
                mIndexChatDataDTO.setDataTwo(values.getSubsidiary_value());
                if (values.getSubsidiary_exception_level() > 0)
                    mIndexChatDataDTO.setDataTwoIsError(true);
                else
                    mIndexChatDataDTO.setDataTwoIsError(false);
            }
            // For 4016 each point also carries the interval text as its line label.
            if (indicator_id==4016){
                mIndexChatDataDTO.setLineText(values.getIndicator_interval());
            }

            // The indicator time is passed on as text through string concatenation.
            mIndexChatDataDTO.setDateTime(values.getIndicator_time() + "");
            mDatas.add(mIndexChatDataDTO);
        }

        // Each known id passes its own fixed double array unchanged to
        // IndexesChatFragment.newInstance, while 4016 and 4018 pass null. Any other id creates no
        // chart.
        switch (indicator_id) {
            case 4011:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]
                        {98, 95}, unit, mDatas);
                break;
            case 4012:// 血压
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]
                        {139, 90, 60}, unit, mDatas);
                break;
            case 4013://心率
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]
                        {100, 60}, unit, mDatas);
                break;
            case 4014://　ｂｍｉ
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, new double[]{23.9, 18.5}, unit, mDatas);
                break;
            case 4016:
            case 4018:
                mIndexesChat = IndexesChatFragment.newInstance(indicator_id, null, unit, mDatas);
                break;
            default:
                break;
        }
        // Reached with a null chart when the id matched no case, so nothing is added.
        if (mIndexesChat == null)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_near_three_data_container,
                mIndexesChat);
        // commitAllowingStateLoss lets the commit go through even if the host state was already
        // saved, which can happen because this runs from a network callback.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Looks up the views, then starts the load. All further UI work happens in the listener when
     * the result arrives.
     */
    private void initView() {
        fl_near_three_data_container = (FrameLayout) view.findViewById(R.id.fl_near_three_data_container);
        tv_near_three_data_desc = (TextView) view.findViewById(R.id.tv_near_three_data_desc);
        tv_near_three_data_time = (TextView) view.findViewById(R.id.tv_near_three_data_time);
        tv_near_three_data_source = (TextView) view.findViewById(R.id.tv_near_three_data_source);
        fl_near_three_data_container_view = view.findViewById(R.id.fl_near_three_data_container_view);
        RCNearThreeMonthsRecordRequestImpl
                .getInstance(this.mActivity)
                .loadActionRecord(indicator_id, conduct_id, start_time,
                        end_time,
                        new RCHealthActionRecordListener() {

                            @Override
                            public void getDataSuccess(RCHealthActionRecordDTO data) {
                                // Formats both ends as "MM-dd" and joins them with "至". The long
                                // times are passed to RCDateUtil as strings.
                                tv_near_three_data_time.setText(RCDateUtil.formatTime(data.getStart_time() + "", "MM-dd") + "至" + RCDateUtil.formatTime(data.getEnd_time() + "", "MM-dd"));
                                tv_near_three_data_desc.setText(data.getReport());
                                // Puts the data sources into the counting_data_from format string.
                                tv_near_three_data_source.setText(String.format(mActivity.getString(R.string.counting_data_from), data.getDataSources()));
                                // With indicator_id 0 or less, only the three texts are filled.
                                // The chart container stays as laid out and no chart is built.
                                if (indicator_id > 0) {
                                    fl_near_three_data_container_view.setVisibility(View.VISIBLE);
                                    initIndicatorDate(data);
                                }
                            }

                            // Errors are ignored, so the texts keep their layout values and no
                            // chart appears.
                            @Override
                            public void getDataError(int resultCode,
                                                     String resultMessage) {
                            }
                        });

    }

    /**
     * The four values go into the arguments bundle, which onCreateView reads. Creating the
     * fragment without this leaves getArguments() null.
     */
    public static NearThreeMonthsDataFragment newInstance(int conduct_id,
                                                          int indicator_id, long start_time, long end_time) {
        NearThreeMonthsDataFragment instance = new
                NearThreeMonthsDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("conduct_id", conduct_id);
        bundle.putInt("indicator_id", indicator_id);
        bundle.putLong("start_time", start_time);
        bundle.putLong("end_time", end_time);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            // The chart went with the child manager of the earlier view, so it is added again.
            fragmentManager = getChildFragmentManager();
            // Only a chart that initIndicatorDate actually created can be re-added.
            if (mIndexesChat != null)
                fragmentManager.beginTransaction().add(R.id.fl_near_three_data_container, mIndexesChat).commitAllowingStateLoss();
            return view;
        }
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied by this call.
        view = inflater.inflate(R.layout.fragment_doctor_report_history_data,
                null);

        conduct_id = getArguments().getInt("conduct_id");
        indicator_id = getArguments().getInt("indicator_id");
        start_time = getArguments().getLong("start_time");
        end_time = getArguments().getLong("end_time");
        // Must be set before initView, because the success callback uses it to add the chart.
        fragmentManager = getChildFragmentManager();
        initView();
        return view;
    }

}
