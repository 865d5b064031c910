/*
 * Shows the diet records of one day, whose date string arrives as the data_time argument set by
 * newInstance. onActivityCreated puts that date in the header and sets the adapter. onResume
 * reloads the day each time the fragment resumes, replacing the shared list contents on each
 * successful response.
 */
package com.galrarix.platform.conduct.record.fragment;

import android.os.Bundle;

import com.galrarix.platform.conduct.record.adapter.DietRecordDayListAdapter;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDietDTO;
import com.galrarix.platform.conduct.record.request.listener.RCConductRecordListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食记录list
 */

public class DietRecordDayListFragment extends DietRecordBaseFragment {

    /**
     * Read from the arguments in onActivityCreated, which runs before onResume and therefore
     * before initData.
     */
    private String dataTime;

    private List<RCConductRecordDietDTO> conductRecordDietDTOS = new ArrayList<>();


    private void initData() {
        // Sent before every request; both callbacks send 0 when the request ends.
        mRcHandler.sendMessage(1);
        conductLibrary.getBehaviorListDetailData("", "2021", dataTime, new RCConductRecordListener() {
            @Override
            public void getDataError(int errorCode, String errorMsg) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess(RCConductRecordDTO rcConductRecordDTO) {
                showHeadInfo(rcConductRecordDTO.getNeed() + "", rcConductRecordDTO.getYet() + "");
                // Only a non-empty list switches to the data layout; an empty or null list leaves
                // the views as they were.
                if (rcConductRecordDTO.getDietList() != null
                        && rcConductRecordDTO.getDietList().size() > 0) {
                    showHaveDataView(false);
                }
                if (rcConductRecordDTO.getDietList() != null) {
                    // Cleared before adding because the day is fetched again on every resume;
                    // without this, each resume would append duplicates. A null list keeps the
                    // previous entries.
                    conductRecordDietDTOS.clear();
                    conductRecordDietDTOS.addAll(rcConductRecordDTO.getDietList());
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
                mRcHandler.sendMessage(0);
            }
        });
    }

    public static DietRecordDayListFragment newInstance(String time) {
        Bundle bundle = new Bundle();
        bundle.putString("data_time", time);
        DietRecordDayListFragment fragment = new DietRecordDayListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataTime = getArguments().getString("data_time");
        showHeadTime(dataTime);
        // This screen has no paging, so loading is ended at once.
        pullOnLoading.loadOver(false);
        DietRecordDayListAdapter adapter = new DietRecordDayListAdapter(mActivity, conductRecordDietDTOS);
        setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


}
