/*
 * Shows a paged list of doctors. When its view is created, it builds the request object and the
 * adapter, loads the first page at once, and asks for the next page when the list is scrolled to
 * its end. Each page is appended to one list that the adapter also reads, so earlier pages stay on
 * screen. One flag blocks a new request while one is in flight, and the other stops paging after a
 * short page arrives. Tapping a row opens that doctor's introduction screen with the doctor's id.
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
import com.galrarix.deviceplatform.app.highbloodpressure.HBPProfessorIntroduceActivity;
import com.galrarix.deviceplatform.app.highbloodpressure.adapter.HBPProfessorListadapter;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPDoctorDTO;
import com.galrarix.deviceplatform.request.RCHBPRequest;
import com.galrarix.deviceplatform.request.impl.RCHBPRequestImpl;
import com.galrarix.deviceplatform.request.listener.hbp.RCHBPDoctorListener;
import com.galrarix.manger.DeviceBindJumper;

import java.util.ArrayList;
import java.util.List;

/**
 * 高血压_专家列表
 */

public class HBPProfessorFragment extends RCBaseFragment {

    RecyclerView rvHighBloodPressure;

    /**
     * Holds every page loaded so far, in order; the adapter is built on this same list, so
     * appending here and notifying updates the view.
     */
    List<RCHBPDoctorDTO> mDatas = new ArrayList<>();

    private RCHBPRequest request;
    private HBPProfessorListadapter adapter;
    /**
     * Zero-based index of the page most recently requested, sent as a string.
     */
    private int pn = 0;
    /**
     * True from the start of a request until its callback runs, so scroll events during a load do
     * not start a second request.
     */
    private boolean onLoadingMore = false;
    /**
     * Set when a short page arrives; after that, scrolling requests no more pages.
     */
    private boolean noMoreInfo = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_high_blood_pressure, container, false);

        request = new RCHBPRequestImpl(mActivity);

        rvHighBloodPressure = (RecyclerView) rootView.findViewById(R.id.rv_high_blood_pressure);

        rvHighBloodPressure.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new HBPProfessorListadapter(mActivity, mDatas);
        rvHighBloodPressure.setAdapter(adapter);


        adapter.setOnItemClickListener(new HBPProfessorListadapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tag written in onBindViewHolder is the row's index in mDatas, so it picks
                // the doctor whose id is passed on.
                HBPProfessorIntroduceActivity.goActivity(mActivity, mDatas.get((Integer) view.getTag()).getDoctor_id());
            }
        });

        // The listener's currentPage is ignored; the fragment counts pages itself in pn, and the
        // two flags make the callback do nothing while a load is running or once the last page is
        // in.
        rvHighBloodPressure.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                if (!noMoreInfo && !onLoadingMore) {
                    loadMore();
                }
            }
        });

        // First request, with pn still 0.
        initData();

        return rootView;
    }

    private void loadMore() {
        // On error, pn is stepped back, so the next scroll asks for the same page again.
        pn++;
        initData();
    }

    private void initData() {
        // Set before the request is sent, so it is already true when the scroll listener next
        // checks it.
        onLoadingMore = true;
        mRcHandler.setLoadingState(1);
        request.queryDoctorList(pn + "", new RCHBPDoctorListener() {
            @Override
            public void getDataSuccess(List<RCHBPDoctorDTO> list) {
                // Appends rather than replaces, so page 1's rows follow page 0's;
                // notifyDataSetChanged then redraws every row.
                mDatas.addAll(list);
                adapter.notifyDataSetChanged();
                onLoadingMore = false;
                // a page with fewer than 20 entries is the last one
                noMoreInfo = (list.size() < DeviceBindJumper.PAGE_SIZE);
                mRcHandler.setLoadingState(0);
            }

            @Override
            public void getDataError(int statusCode, String errorMsg) {
                // A failed request for page 3 sets pn back to 2, so the next scroll asks for page
                // 3 again; the guard keeps a failed first load at page 0.
                if (pn > 0) {
                    pn--;
                }
                // Clearing the flag allows a retry on the next scroll; noMoreInfo keeps its old
                // value.
                onLoadingMore = false;
                mRcHandler.setLoadingState(0);
            }
        });
    }
}
