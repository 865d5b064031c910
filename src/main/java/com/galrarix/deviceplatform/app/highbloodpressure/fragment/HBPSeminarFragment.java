/*
 * Shows a paged list of video courses. When its view is created, it builds the request object and
 * the adapter, loads the first page, and asks for the next page when the list is scrolled to its
 * end. Pages are appended to one list shared with the adapter. One flag stops overlapping requests
 * and the other stops paging after a short page. Tapping a row opens the video display screen with
 * that course's title, cover image and video URL.
 */
package com.galrarix.deviceplatform.app.highbloodpressure.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrarix.lib.base.manage.RCBaseFragment;
import com.galrarix.lib.base.view.loading.EndLessOnScrollListener;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.RCVideoDisplayActivity;
import com.galrarix.deviceplatform.app.highbloodpressure.adapter.HBPSeminarListAdapter;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPVideoInstituteDTO;
import com.galrarix.deviceplatform.request.RCHBPRequest;
import com.galrarix.deviceplatform.request.impl.RCHBPRequestImpl;
import com.galrarix.deviceplatform.request.listener.hbp.RCHBPVideoInstituteListener;
import com.galrarix.manger.DeviceBindJumper;

import java.util.ArrayList;
import java.util.List;

/**
 * 高血压_课程列表
 */

public class HBPSeminarFragment extends RCBaseFragment {

    RecyclerView rvHighBloodPressure;

    /**
     * All pages loaded so far, in order; the adapter reads this same list, so appends show up
     * after notification.
     */
    List<RCHBPVideoInstituteDTO> mDatas = new ArrayList<>();

    private RCHBPRequest request;
    private HBPSeminarListAdapter adapter;
    /**
     * Zero-based index of the page most recently requested.
     */
    private int pn = 0;
    /**
     * True while a request is in flight; it stops the scroll listener from starting a second one.
     */
    private boolean onLoadingMore = false;
    /**
     * Set when a page comes back short; after that, scrolling loads nothing more.
     */
    private boolean noMoreInfo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_high_blood_pressure, container, false);

        request = new RCHBPRequestImpl(mActivity);

        rvHighBloodPressure = (RecyclerView) rootView.findViewById(R.id.rv_high_blood_pressure);

        rvHighBloodPressure.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new HBPSeminarListAdapter(mActivity, mDatas);
        rvHighBloodPressure.setAdapter(adapter);


        adapter.setOnItemClickListener(new HBPSeminarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter's latest bind of that row and indexes this
                // fragment's list; the fixed 210 is passed through unchanged.
                RCVideoDisplayActivity.goActivity(mActivity,mDatas.get(position).getTitle(),mDatas.get(position).getVideo_img(),mDatas.get(position).getVideo_url(),210);
            }
        });

        // The listener's currentPage is unused; pn is the page counter, and both flags must be
        // clear for a load to start.
        rvHighBloodPressure.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                if (!noMoreInfo && !onLoadingMore) {
                    loadMore();
                }
            }
        });

        // First request, for page 0.
        loadData();

        return rootView;
    }

    private void loadMore() {

        // The index is bumped before the request and rolled back on error, so a failed page
        // is requested again on the next attempt.
        pn++;
        loadData();
    }

    private void loadData() {
        // Raised before sending, so a scroll during the load is ignored.
        onLoadingMore = true;
        mRcHandler.setLoadingState(1);

        request.queryVideoInstituteList(pn + "", new RCHBPVideoInstituteListener() {
            @Override
            public void getDataSuccess(List<RCHBPVideoInstituteDTO> list) {
                // New rows are appended after the existing ones, and then every row is redrawn.
                mDatas.addAll(list);
                adapter.notifyDataSetChanged();
                onLoadingMore = false;
                // a page with fewer than 20 entries is the last one
                noMoreInfo = (list.size()<DeviceBindJumper.PAGE_SIZE);
                mRcHandler.setLoadingState(0);
            }

            @Override
            public void getDataError(int statusCode, String errorMsg) {
                // For example, a failed request for page 4 returns pn to 3, so the next loadMore
                // asks for page 4 again.
                pn--;
                // Clearing the flag lets the next scroll retry; noMoreInfo is not changed on
                // error.
                onLoadingMore = false;
                mRcHandler.setLoadingState(0);
            }
        });
    }

}
