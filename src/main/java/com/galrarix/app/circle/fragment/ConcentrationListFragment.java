/*
 * Shows a grid of followed circle posts, paged from the message/star/ endpoint using a cursor of
 * the last message id and sequence. Creating the view loads a page, reaching the end of the grid
 * loads the next one through PullOnLoading, and pull-to-refresh resets the cursor and reloads.
 * Every path goes through getData. Its success handler appends to the list the adapter shares, so
 * notifyDataSetChanged is enough to redraw. The loading flag and the request serial together make
 * sure only the newest request's reply is applied.
 */
package com.galrarix.app.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.galrarix.app.circle.CircleDetailsActivity;
import com.galrarix.app.circle.adapter.ConcentrationListAdapter;
import com.galrarix.app.circle.dto.ConcentrationListDTO;
import com.galrarix.base.ImageLoader;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseFragment;
import com.galrarix.network.databean.circle.BeanGetDynamicList;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注列表
 *
 */
public class ConcentrationListFragment extends BaseFragment implements PtrHandler {

    /**
     * Shared by reference with the adapter and the click handler, so a grid position indexes
     * straight into this list.
     */
    private List<ConcentrationListDTO> concentrationListDTOs = new ArrayList<ConcentrationListDTO>();

    private ConcentrationListAdapter concentrationListAdapter;
    private GridView gridView;

    private PtrClassicFrameLayout mPtrLayout;
    private PullOnLoading pullOnLoading;

    private boolean loading = false;
    private int requestSerial = 0;
    /**
     * Paging cursor taken from the last element of the last page received. A value of -1 means no
     * page has been loaded, and the success handler clears the list while messageId is still -1.
     */
    private long messageId = -1, messageSequence = -1;

    public static ConcentrationListFragment newInstance() {
        Bundle bundle = new Bundle();
        ConcentrationListFragment fragment = new ConcentrationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_circle_concentration_list, null);
        initView(v);
        // Every new view starts a load from the current cursor, so a view recreated after the
        // first page continues from where the cursor stands.
        getData();
        return v;
    }

    private void initView(View v) {
        mPtrLayout = (PtrClassicFrameLayout) v.findViewById(R.id.fragment_circle_concentration_list_ptr);

        concentrationListAdapter = new ConcentrationListAdapter(mActivity, concentrationListDTOs);
        gridView = (GridView) v.findViewById(R.id.fragment_circle_concentration_list_grid_view);
        gridView.setAdapter(concentrationListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleDetailsActivity.goActivtiy(mActivity, concentrationListDTOs.get(position).getCid(),
                        concentrationListDTOs.get(position).getMsgId());
            }
        });

        pullOnLoading = new PullOnLoading(mActivity, v, gridView);
        pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
            @Override
            public void loading() {
                getData();
            }
        });
        View customHeader = LayoutInflater.from(mActivity).inflate(R.layout.view_upload, null);
        ImageLoader.display(R.mipmap.xialajiazai, (ImageView) customHeader.findViewById(R.id.id_tv_loading_image));
        mPtrLayout.setHeaderView(customHeader);
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mPtrLayout.setKeepHeaderWhenRefresh(true);
        // Keeps the refresh header on screen for at least 1000 ms, even when the reply comes back
        // sooner.
        mPtrLayout.setLoadingMinTime(1000);
        mPtrLayout.setPtrHandler(this);
    }

    private void getData() {
        // Guards against overlapping load-more requests; the flag is cleared in both callbacks,
        // and a refresh supersedes any pending request, whose reply is then ignored.
        if (!loading) {
            loading = true;
            final int serial = ++requestSerial;
            mRcHandler.sendMessage(1);
            BeanGetDynamicList beanLoginUser = new BeanGetDynamicList();
            // Cursor values of zero or below are not sent, so the initial -1 asks the server for
            // the first page.
            if (messageId > 0) {
                beanLoginUser.setMessage_id("" + messageId);
            }
            if (messageSequence > 0) {
                beanLoginUser.setMessage_sequence("" + messageSequence);
            }
            beanLoginUser.setActionName("message/star/");
            beanLoginUser.setToken(PreferncesBasicInfo.getAppLastToken());
            RCRequestNetwork.NetWorkGetData(mActivity, beanLoginUser, Request.Method.GET,
                    new IResponseData() {

                        @Override
                        public void getDataSucceedListener(JSONObject data) {
                            if (serial != requestSerial) return;
                            if (messageId == -1) {
                                concentrationListDTOs.clear();
                            }
                            // A response without a result array is treated as an empty page.
                            JSONArray jsonArray = data.optJSONArray("result");
                            if (jsonArray == null) jsonArray = new JSONArray();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                // The cursor is updated from every element, hidden ones included,
                                // so the next page starts after the last element the server sent.
                                // A missing mid or mseq reads as 0.
                                messageId = object.optLong("mid");
                                messageSequence = object.optLong("mseq");
                                // An element is dropped only when de is present and equals 1; an
                                // absent de or any other value keeps it. For example,
                                // [{mid:10,de:1},{mid:9}] adds only mid 9 and leaves messageId at
                                // 9.
                                if (!object.has("de")
                                        || (object.has("de") && object.optInt("de") != 1)) {
                                    ConcentrationListDTO d = new ConcentrationListDTO();
                                    d.setImageUrl(object.optString("i"));
                                    d.setText(object.optString("m"));
                                    d.setMsgId(messageId);
                                    d.setMessageSequence(messageSequence);
                                    d.setCid(object.optInt("cid"));
                                    concentrationListDTOs.add(d);
                                }
                            }

                            concentrationListAdapter.notifyDataSetChanged();
                            // The choice rests on the raw page size before filtering, so a page
                            // whose elements were all hidden still reports true.
                            if (jsonArray.length() > 0) {
                                pullOnLoading.loadOver(true);
                            } else {
                                pullOnLoading.loadOver(false);
                            }

                            mRcHandler.sendMessage(0);
                            if (mPtrLayout != null)
                                mPtrLayout.refreshComplete();
                            loading = false;
                        }

                        @Override
                        public void getDataErrorListener(String error, int err) {
                            // On failure the cursor is untouched and nothing is cleared, so the
                            // next load-more asks for the same page again.
                            if (serial != requestSerial) return;
                            mRcHandler.sendMessage(0);
                            if (mPtrLayout != null)
                                mPtrLayout.refreshComplete();
                            loading = false;
                        }
                    });
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
        // Allows the pull gesture only when the grid cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, footer);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to -1 makes the next successful reply clear the list before adding to it.
        // Clearing loading lets the refresh run even while a load-more is still in flight.
        messageId = -1;
        messageSequence = -1;
        loading = false;
        getData();
    }
}
