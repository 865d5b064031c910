/*
 * Shows a paged list of blood-pressure seminar videos in a RecyclerView, with a consult button
 * whose icon reflects a server-side "new" count. onCreateView resets the paging state and calls
 * loadData for page 0. The end-of-scroll listener then calls loadMore, which advances pn and calls
 * loadData again, and each response appends to mDatas. The adapter holds that same list, so
 * appending to mDatas and calling notifyDataSetChanged is enough to show new rows. The flags
 * noMoreInfo and onLoadingMore stop the listener from requesting past the last page or while a
 * request is still running.
 */
package com.galrarix.app.bp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.galrarix.app.bp.adapter.HBPSeminarListCopyAdapter;
import com.galrarix.deviceplatform.app.RCVideoDisplayActivity;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPVideoInstituteDTO;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.EndLessOnScrollListener;
import com.galrarix.manger.BaseFragment;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.sdk.familydoctor.app.RCFDHBPConsultProfessorActivity;
import com.galrarix.sdk.familydoctor.request.bean.BeanFamilyDoctor;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HBPCopyFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    private RecyclerView rvHighBloodPressure;
    private HBPSeminarListCopyAdapter adapter;
    /**
     * The adapter receives this same instance in onCreateView. It grows only through loadData and
     * is emptied only when the view is created.
     */
    private List<RCHBPVideoInstituteDTO> mDatas = new ArrayList<>();

    /**
     * Set after each successful load when the returned page is shorter than
     * DeviceBindJumper.PAGE_SIZE. Once true, scrolling triggers no further requests.
     */
    private boolean noMoreInfo;
    /**
     * True from the moment a request is sent until either callback runs, so a second scroll event
     * cannot start an overlapping request.
     */
    private boolean onLoadingMore;
    private ImageView ivHighBloodPressureConsult;

    private void initView(View view) {
        rvHighBloodPressure = view.findViewById(R.id.rv_high_blood_pressure);
        ivHighBloodPressureConsult = view.findViewById(R.id.iv_high_blood_pressure_consult);
    }

    /**
     * Zero-based page index sent with each list request.
     */
    private int pn;

    /**
     * Sends handler message 1 before the request and message 0 once either callback has run.
     */
    private void loadData() {
        onLoadingMore = true;
        mRcHandler.sendMessage(1);
        BeanFamilyDoctor getHBPRequestNetwork = new BeanFamilyDoctor();
        getHBPRequestNetwork.setActionName("/p/server/sti/cathedra/");
        // The API takes the page number as a string, for example pn 2 becomes "2".
        getHBPRequestNetwork.setPn(pn + "");
        RCRequestNetwork.NetWorkGetData(mActivity, getHBPRequestNetwork, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                JSONArray result = data.optJSONArray("result");
                // Items are appended, not replacing earlier ones, so page 1 lands after page 0 in
                // the same list.
                for (int i = 0; i < result.length(); i++) {
                    Object item = result.opt(i);
                    mDatas.add(new Gson().fromJson(item.toString(),
                                    RCHBPVideoInstituteDTO.class));
                }
                adapter.notifyDataSetChanged();
                onLoadingMore = false;
                // Compares the raw count of this page, not the total held in mDatas. A full page
                // leaves loading enabled, so the next request may return an empty page.
                noMoreInfo = result.length() < DeviceBindJumper.PAGE_SIZE;
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String msg, int statusCode) {
                // On error the page number is rolled back, so the next scroll asks for the
                // page that failed again.
                if (pn > 0) pn--;
                onLoadingMore = false;
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * pn is advanced before the request. If the request fails, the error callback steps it back.
     */
    private void loadMore() {
        pn++;
        loadData();
    }

    public HBPCopyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_high_blood_pressure_copy, null);
        initView(rootView);
        rvHighBloodPressure.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter reads positions straight from mDatas, which is also how the click handler
        // below maps a position to an item.
        adapter = new HBPSeminarListCopyAdapter(mActivity, mDatas);
        rvHighBloodPressure.setAdapter(adapter);
        adapter.setOnItemClickListener(new HBPSeminarListCopyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped item's title, image and video URL, together with the fixed
                // value 210.
                RCVideoDisplayActivity.goActivity(mActivity, mDatas.get(position).getTitle(),
                        mDatas.get(position).getVideo_img(),
                        mDatas.get(position).getVideo_url(),
                        210);
            }
        });

        rvHighBloodPressure.addOnScrollListener(new EndLessOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // Load more only when more pages may exist and no request is running.
                if (noMoreInfo) return;
                else if (onLoadingMore) return;
                loadMore();
            }
        });
        // Reset before the first load, so a recreated view starts again from page 0 instead of
        // appending onto rows it already had.
        mDatas.clear();
        pn = 0;
        noMoreInfo = false;
        loadData();
        ivHighBloodPressureConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RCFDHBPConsultProfessorActivity.goActivity(mActivity, 1001);
            }
        });
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the consult icon is refreshed each time the screen comes back.
        // A failed request leaves the current icon unchanged.
        BeanFamilyDoctor doctor = new BeanFamilyDoctor();
        doctor.setActionName("/p/server/sti/");
        doctor.setOrg_id("1001");
        RCRequestNetwork.NetWorkGetData(mActivity, doctor, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String msg, int statusCode) {

            }

            @Override
            public void getDataSucceedListener(JSONObject data) {
                // optInt returns 0 when "new" is missing. For example, new = 3 selects the "news"
                // icon, while 0 or a missing value selects the plain one.
                if (data.optJSONObject("result").optInt("new") > 0) {
                    ivHighBloodPressureConsult.setImageResource(R.mipmap.btn_hbp_consult_news);
                } else {
                    ivHighBloodPressureConsult.setImageResource(R.mipmap.btn_hbp_consult);
                }
            }
        });
    }

    public List<RCHBPVideoInstituteDTO> getMDatas() {
        return mDatas;
    }

    public void setMDatas(List<RCHBPVideoInstituteDTO> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Static factory holder. newInstance attaches an empty Bundle, so the fragment reads no
     * arguments.
     */
    public static final class Companion {
        private Companion() {
        }

        public HBPCopyFragment newInstance() {
            Bundle bundle = new Bundle();
            HBPCopyFragment fragment = new HBPCopyFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
