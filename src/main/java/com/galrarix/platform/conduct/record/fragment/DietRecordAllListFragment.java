/*
 * Shows a paged list of diet records using DietRecordBaseFragment's layout. onActivityCreated sets
 * the pull-to-load listener, the adapter and item clicks, then loads the first page. Each later
 * pull calls initData again. Each successful response appends its items to conductRecordDietDTOS,
 * which the adapter shares, and advances pn, so pages build up in request order.
 */
package com.galrarix.platform.conduct.record.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.platform.conduct.record.RCDietRecordDayListActivity;
import com.galrarix.platform.conduct.record.adapter.DietRecordAllListAdapter;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDietDTO;
import com.galrarix.platform.conduct.record.request.listener.RCConductRecordListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食记录list
 */

public class DietRecordAllListFragment extends DietRecordBaseFragment {

    /**
     * Page number sent with the next request. It starts at 0 and goes up by one only after a
     * successful response, so a failed request asks for the same page again.
     */
    public int pn = 0;
    /**
     * A response holding at least this many items passes true to loadOver; for example, 20 items
     * gives true and 7 gives false.
     */
    public int maxPNData = 20;

    /**
     * Backing list shared with the adapter. This class only appends to it and never clears it.
     */
    private List<RCConductRecordDietDTO> conductRecordDietDTOS = new ArrayList<>();


    private void initData() {
        // Message 1 is sent only before the first page, while every callback path later sends 0.
        if (pn == 0) {
            mRcHandler.sendMessage(1);
        }

        conductLibrary.getHealthRecordBehaviorData("", pn + "", "2021", new RCConductRecordListener() {
            @Override
            public void getDataError(int errorCode, String errorMsg) {
                mRcHandler.sendMessage(0);
                if (getView() != null) {
                    pullOnLoading.loadOver(true);
                }
            }

            @Override
            public void getDataSuccess(RCConductRecordDTO rcConductRecordDTO) {
                // The view may be gone by the time the response arrives, and its bound fields are
                // null after unbind. In that case UI work is skipped, and neither the list nor pn
                // changes.
                if (getView() == null) {
                    mRcHandler.sendMessage(0);
                    return;
                }
                showHeadInfo(rcConductRecordDTO.getNeed() + "", rcConductRecordDTO.getYet() + "");
                // Only the first page can switch from the no-data text to the data layout; passing
                // false hides the no-data text.
                if (pn == 0)
                    if (rcConductRecordDTO.getDietList() != null
                            && rcConductRecordDTO.getDietList().size() > 0) {
                        showHaveDataView(false);
                    }

                if (rcConductRecordDTO.getDietList() != null) {
                    conductRecordDietDTOS.addAll(rcConductRecordDTO.getDietList());
                    pullOnLoading.loadOver(rcConductRecordDTO.getDietList().size() >= maxPNData);
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                } else {
                    pullOnLoading.loadOver(false);
                }
                pn++;
                mRcHandler.sendMessage(0);
            }
        });
    }

    public static DietRecordAllListFragment newInstance() {
        Bundle bundle = new Bundle();
        DietRecordAllListFragment fragment = new DietRecordAllListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
            @Override
            public void loading() {
                initData();
            }
        });
        DietRecordAllListAdapter adapter = new DietRecordAllListAdapter(mActivity, conductRecordDietDTOS);
        setAdapter(adapter);

        dietRecordParticularsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes conductRecordDietDTOS directly, and the clicked item's data
                // time opens the day list for that date.
                RCDietRecordDayListActivity.goActivity(mActivity, conductRecordDietDTOS.get(position).getData_time());
            }
        });

        // Runs after setAdapter so the success callback finds baseAdapter non-null.
        initData();
    }
}
