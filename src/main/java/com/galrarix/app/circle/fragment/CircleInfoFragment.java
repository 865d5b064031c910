/*
 * Shows a circle's feed of posts in a ListView and pages through it from the server. initView
 * builds a standalone pull-to-refresh screen, while initViewPersonal attaches the same paging to a
 * list the caller owns; one of them must run before any load, because both create the adapter and
 * the load-more footer. getDynamicInfo sends a GET carrying the cursor held in lastMessageid and
 * lastMessagesequence, and parseInfo appends the results to the shared circleDynamicDTOs list and
 * advances that cursor. A cursor of -1 marks the first page, whose response replaces the list and,
 * outside personal mode, is cached so the next initView can show it before the network answers.
 */
package com.galrarix.app.circle.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.circle.adapter.CircleDynamicAdapter;
import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.circle.dto.CircleListDTO;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.SmileUtils;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.circle.BeanGetDynamicList;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.shared.PreferncesCircle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zendaza.dongya.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * @Description: 关注或生活圈余的朋友圈动态列表
 */

@Deprecated
public class CircleInfoFragment implements PtrHandler {

    CircleListDTO circleDTO;
    boolean isPersonal;

    PtrClassicFrameLayout mPtrLayout;

    ListView listView;

    List<CircleDynamicDTO> circleDynamicDTOs = new ArrayList<>();

    /**
     * Stays -1 unless initViewPersonal sets it; getDynamicInfo sends it only when positive.
     */
    private long userId = -1;
    /**
     * Cursor taken from the last post of the last network page; -1 in lastMessagesequence means
     * the next response is treated as the first page and replaces the list.
     */
    private long lastMessageid = -1;
    long lastMessagesequence = -1;
    /**
     * True while a request is in flight, so scroll and footer triggers cannot start a second one;
     * cleared by parseInfo, the error callback or onRefreshBegin.
     */
    boolean loading = false;
    /**
     * Incremented for every request; a callback whose number no longer matches belongs to a
     * superseded request and is ignored.
     */
    private int requestSeq = 0;
    private TextView loadMore;

    private CircleDynamicAdapter circleDynamicAdapter;
    private Activity mActivity;

    private LayoutInflater inflater;

    public Activity getmActivity() {
        return mActivity;
    }

    public CircleInfoFragment(Activity mActivity, CircleListDTO circleDTO, boolean isPersonal) {
        this.mActivity = mActivity;
        this.circleDTO = circleDTO;
        this.isPersonal = isPersonal;
        inflater = LayoutInflater.from(this.mActivity);
    }


    public View initView() {
        View view;
        // Without a circle there is nothing to query, so a placeholder is returned and listView
        // and mPtrLayout stay null.
        if (circleDTO == null) {
            TextView textView = new TextView(mActivity);
            view = textView;
            textView.setText("没有数据");
            textView.setGravity(Gravity.CENTER);
        } else {

            view = inflater.inflate(R.layout.fragment_circle_list_view, null);

            listView = (ListView) view.findViewById(R.id.fragment_circle_list_view_listview);
            // Image loading pauses only during a fling. The inner listener loads the next page
            // when the scroll state changes near the bottom: with a count of 20, footer included,
            // positions 18 and 19 pass the test.
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // 判断滚动底部，允许加载更多
                    if (listView.getLastVisiblePosition() > listView.getCount() - 3)
                        getDynamicInfo();

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            }));
            // The footer is added before setAdapter, which older ListView versions require.
            initLoadMore();
            circleDynamicAdapter = new CircleDynamicAdapter(this, circleDynamicDTOs, isPersonal);
            listView.setAdapter(circleDynamicAdapter);


            mPtrLayout = (PtrClassicFrameLayout) view
                    .findViewById(R.id.fragment_circle_list_view_ptr);

            View loadingView = inflater.inflate(R.layout.view_upload, null);
            GifImageView loadingImage = (GifImageView) loadingView.findViewById(R.id.id_tv_loading_image);
            try {
                // The pull header's GIF loops 100 times; if it cannot be read, the error is only
                // logged and the header keeps the inflated image view as it is.
                GifDrawable pullDrawableGIF = new GifDrawable(mActivity.getResources(), R.mipmap.xialajiazai);
                pullDrawableGIF.setLoopCount(100);
                loadingImage.setImageDrawable(pullDrawableGIF);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPtrLayout.setHeaderView(loadingView);

            // The header stays visible while refreshing and for at least 1000 ms, with its
            // last-update time tied to this object.
            mPtrLayout.setLastUpdateTimeRelateObject(this);
            mPtrLayout.setKeepHeaderWhenRefresh(true);
            mPtrLayout.setLoadingMinTime(1000);

            mPtrLayout.setPtrHandler(this);


            // Only non-personal feeds are cached. The cache is parsed with isCache true, so the
            // cursor stays at -1 and the first network response still clears these entries and
            // replaces them.
            if (!isPersonal) {
                String json = PreferncesCircle.loadDynamicListInfo(circleDTO.getCid());
                if (!json.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        parseInfo(jsonObject, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return view;
    }

    /**
     * Uses the caller's list with no pull header, so mPtrLayout stays null and refresh completion
     * is skipped; does nothing when circleDTO is null.
     */
    public void initViewPersonal(ListView listView, long userId2) {
        if (circleDTO != null) {
            this.userId = userId2;
            this.listView = listView;
            this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // 判断滚动底部，允许加载更多
                    if (CircleInfoFragment.this.listView.getLastVisiblePosition() > CircleInfoFragment.this.listView.getCount() - 3)
                        getDynamicInfo();

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            }));
            initLoadMore();
            circleDynamicAdapter = new CircleDynamicAdapter(this, circleDynamicDTOs, isPersonal);
            this.listView.setAdapter(circleDynamicAdapter);
        }
    }

    /**
     * Tapping the footer also loads the next page; the loading flag drops taps made while a
     * request runs.
     */
    private void initLoadMore() {
        View loadMore = LayoutInflater.from(mActivity).inflate(R.layout.view_loadmore, null);
        this.loadMore = (TextView) loadMore.findViewById(R.id.view_load_more);
        this.loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDynamicInfo();
            }
        });
        listView.addFooterView(loadMore);
    }

    /**
     * 添加动态
     */
    public void addCircleInfo(CircleDynamicDTO info) {
        // New posts go to index 0, ahead of the server order.
        circleDynamicDTOs.add(0, info);
        circleDynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces only the first post with the same mid, keeping its position; no match leaves the
     * list unchanged.
     */
    public void modifyCircleInfo(CircleDynamicDTO info) {
        for (int i = 0; i < circleDynamicDTOs.size(); i++) {
            if (info.getMid() == circleDynamicDTOs.get(i).getMid()) {
                circleDynamicDTOs.remove(i);
                circleDynamicDTOs.add(i, info);
                circleDynamicAdapter.notifyDataSetChanged();
                return;
            }
        }
    }


    public void getDynamicInfo() {
        if (!loading) {
            loading = true;
            if (loadMore != null)
                loadMore.setText(mActivity.getString(R.string.loading));

            BeanGetDynamicList bean = new BeanGetDynamicList();
            bean.setCircle_id(circleDTO.getCid() + "");
            // Personal mode uses a different action and may add the user id; both modes send the
            // circle id and token.
            if (isPersonal) {
                bean.setActionName("message/mine/");
                if (userId > 0)
                    bean.setUser_id(userId + "");
            } else {
                bean.setActionName("message/");
            }
            bean.setToken(PreferncesBasicInfo.getAppLastToken());
            // Cursor values are sent only when positive, so the first-page request carries none.
            if (lastMessageid > 0)
                bean.setMessage_id(lastMessageid + "");
            if (lastMessagesequence > 0)
                bean.setMessage_sequence(lastMessagesequence + "");

            // Captured per request so each callback can compare it with the latest number.
            final int seq = ++requestSeq;
            RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.GET, "rest/3.0/", new IResponseData() {
                @Override
                public void getDataSucceedListener(JSONObject jsonObject) {
                    if (seq != requestSeq)
                        return;
                    // A first-page response empties the list before parsing and, outside personal
                    // mode, stores the raw JSON for initView.
                    if (lastMessagesequence == -1) {
                        circleDynamicDTOs.clear();
                        circleDynamicAdapter.notifyDataSetChanged();
                        if (!isPersonal) {
                            PreferncesCircle.saveDynamicListInfo(jsonObject.toString(), circleDTO.getCid());
                        }
                    }
                    parseInfo(jsonObject, false);

                    if (mPtrLayout != null)
                        mPtrLayout.refreshComplete();
                }

                @Override
                public void getDataErrorListener(String errorString, int taskid) {
                    // A failure leaves the list and cursor untouched, so the next attempt asks for
                    // the same page.
                    if (seq != requestSeq)
                        return;
                    if (mPtrLayout != null)
                        mPtrLayout.refreshComplete();

                    loading = false;
                }
            });
        }
    }

    /**
     * 解析动态
     *
     */
    final void parseInfo(JSONObject jsonObject, boolean isCache) {
        if (jsonObject != null) {
            JSONArray result = jsonObject.optJSONArray("result");
            // An empty or missing result ends paging by hiding the footer; the cursor is not
            // changed.
            if (result != null && result.length() != 0) {
                loading = false;
                if (loadMore != null)
                    loadMore.setText(mActivity.getString(R.string.load_more));
                if (loadMore != null)
                    loadMore.setVisibility(View.VISIBLE);
                for (int i = 0; i < result.length(); i++) {
                    CircleDynamicDTO c = new CircleDynamicDTO();
                    JSONObject jsonObject1 = result.optJSONObject(i);
                    c.setMid(jsonObject1.optLong("mid"));
                    c.setMseq(jsonObject1.optLong("mseq"));

                    // The cursor is read before the deleted check, so a page ending in a deleted
                    // post still advances paging. Cached data never moves it.
                    if (i == result.length() - 1 && !isCache) {
                        lastMessageid = c.getMid();
                        lastMessagesequence = c.getMseq();
                    }

                    // Posts with de equal to 1 are skipped after their ids are read.
                    if (jsonObject1.optInt("de") == 1) {
                        continue;
                    }
                    c.setStar(jsonObject1.optInt("star"));
                    c.setCc(jsonObject1.optInt("cc"));
                    c.setCid(jsonObject1.optInt("cid"));
                    c.setDe(jsonObject1.optInt("de"));
                    c.setHp(jsonObject1.optInt("hp"));
                    // A comma-separated value such as "x,y" becomes the list [x, y]; an empty
                    // string leaves the field unset.
                    if (!jsonObject1.optString("i").equals("")) {
                        c.setI(Arrays.asList(jsonObject1.optString("i").split(",")));
                    }
                    c.setM(jsonObject1.optString("m"));
                    c.setIsShowTextAll(SmileUtils.textCount(c.getM(), 4));
                    c.setPc(jsonObject1.optInt("pc"));
                    c.setPid(jsonObject1.optLong("pid"));
                    c.setPn(jsonObject1.optString("pn"));
                    c.setPp(jsonObject1.optString("pp"));
                    c.setPsex(jsonObject1.optInt("psex"));
                    c.setPt(jsonObject1.optLong("pt"));
                    JSONArray taskarray = jsonObject1.optJSONArray("ti");
                    List<UserTaskInfoDTO> taskList = new ArrayList<>();
                    // A missing ti array yields an empty task list rather than none.
                    for (int k = 0; taskarray != null && k < taskarray.length(); k++) {
                        UserTaskInfoDTO task = new UserTaskInfoDTO();
                        JSONObject item = taskarray.optJSONObject(k);
                        task.setTask_id(item.optInt("tid"));
                        task.setTarget_desc(item.optString("tgd"));
                        task.setTarget_id(item.optInt("tgid"));
                        task.setTask_name(item.optString("tn"));
                        taskList.add(task);
                    }
                    c.setTaskList(taskList);
                    circleDynamicDTOs.add(c);
                }
                circleDynamicAdapter.notifyDataSetChanged();
            } else {
                loading = false;
                if (loadMore != null)
                    loadMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(
            final PtrFrameLayout frame, final View content, final View header) {
        // Pull-down is allowed only when listView, not the passed content view, is scrolled to its
        // top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // Resetting the cursor makes the reply replace the list; clearing loading lets the refresh
        // start even during a page load, whose late reply the sequence check then drops.
        lastMessageid = -1;
        lastMessagesequence = -1;
        loading = false;
        getDynamicInfo();
    }

}
