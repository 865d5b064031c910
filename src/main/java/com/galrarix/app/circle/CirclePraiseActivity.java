/*
 * Shows the paged list of users who praised one message, started through goActivity with the
 * message id as an Intent extra. getPraiseList requests one page from "message/praise/" with the
 * stored token, the id and the zero-based page number. Its success callback hands the "result"
 * array to praisePraiseInfo, which appends the parsed entries to praiseDTOList, the list the
 * adapter renders. A scroll-state change that leaves the last visible row in the final two
 * positions requests the next page, and so does a tap on the footer. The loading flag keeps at
 * most one request outstanding, and an empty page hides the footer and stops further paging.
 */
package com.galrarix.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.circle.adapter.CirclePraiseAdapter;
import com.galrarix.app.circle.dto.CirclePraiseDTO;
import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.databean.circle.BeanGetPraise;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点赞列表Activity
 */
public class CirclePraiseActivity extends BaseActivity {

    private ListView listView;
    private CirclePraiseAdapter circlePraiseAdapter;
    private List<CirclePraiseDTO> praiseDTOList = new ArrayList<CirclePraiseDTO>();
    /**
     * Replaced in onCreate by the Intent extra, or by 0 when the extra is absent. It is sent as
     * its decimal string, so 42 becomes "42".
     */
    private long messageId = -1;
    /**
     * Zero-based page number sent as "pn". It advances only after a non-empty page, so after an
     * error the next call asks for the same page again.
     */
    private int page = 0;
    /**
     * True while a request is in flight, and getPraiseList returns at once while it is set. Errors
     * and non-empty pages clear it, but an empty page leaves it true, so no later request is made.
     */
    private boolean loading = false;

    /**
     * Footer label that switches between the loading and load-more texts and is hidden after an
     * empty page. getPraiseList null-checks it, although initLoadMore sets it before the first
     * request.
     */
    private TextView loadMore;

    /**
     * 跳转到点赞列表界面
     *
     * @param context
     * @param messageId
     */
    public static void goActivity(Activity context, long messageId) {
        Intent intent = new Intent(context, CirclePraiseActivity.class);
        // The key "messageId" must match the key that onCreate checks and reads.
        intent.putExtra("messageId", messageId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_praise_list);
        if (!getIntent().hasExtra("messageId")) {
            finishActivity();
        }

        mRcHeadUtil.setLeftBack().setTitle(getString(R.string.praise));

        messageId = getIntent().getLongExtra("messageId", 0);

        listView = (ListView) findViewById(R.id.activity_circle_praise_list_view);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer row. With 11 praise rows plus the footer, the count
                // is 12, so the next page loads once the last visible position is 10 or 11.
                if (listView.getLastVisiblePosition() > listView.getCount() - 3) {
                    getPraiseList(messageId + "");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped entry's perid, pern, perp and persex fields to
                // MyDynamicActivity, using position as the index into praiseDTOList.
                MyDynamicActivity.goActivity(mContext, praiseDTOList.get(position).getPerid(), praiseDTOList.get(position)
                        .getPern(), praiseDTOList.get(position).getPerp(), praiseDTOList.get(position).getPersex());
            }
        });
        // Runs before setAdapter because older Android ListView versions reject addFooterView once
        // an adapter is set.
        initLoadMore();

        circlePraiseAdapter = new CirclePraiseAdapter(praiseDTOList, mContext);
        listView.setAdapter(circlePraiseAdapter);
        // Loads page 0 on open. Later pages come through the same method, since page has advanced
        // by then.
        getPraiseList(messageId + "");

    }

    private void initLoadMore() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_loadmore, null);
        loadMore = (TextView) v.findViewById(R.id.view_load_more);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPraiseList(messageId + "");
            }
        });
        // The footer becomes the last row and is counted in listView.getCount, which the scroll
        // check above relies on.
        listView.addFooterView(v);
    }

    /**
     * 获取点赞列表
     *
     * @param messageId
     */
    private void getPraiseList(String messageId) {
        // Drops the call while an earlier request is still pending, or for good once an empty page
        // has arrived.
        if (loading) {
            return;
        }
        loading = true;
        if (loadMore != null) loadMore.setText(getString(R.string.loading));
        // Message 1 here is paired with message 0 in both callbacks below.
        mRcHandler.sendMessage(1);
        BeanGetPraise beanGetPraise = new BeanGetPraise();
        beanGetPraise.setActionName("message/praise/");
        beanGetPraise.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGetPraise.setMessage_id(messageId);
        beanGetPraise.setPn(page + "");
        RCRequestNetwork.NetWorkGetData(mContext, beanGetPraise, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonData) {
                mRcHandler.sendMessage(0);
                JSONArray result = jsonData.optJSONArray("result");
                // A missing or empty "result" returns before loading is cleared and before page
                // advances, so the guard above blocks every later scroll or footer tap.
                if (result == null || result.length() == 0) {
                    if (loadMore != null) loadMore.setVisibility(View.GONE);
                    return;
                }
                if (loadMore != null) loadMore.setText(getString(R.string.load_more));
                // page and loading change only after a non-empty page, so the next request asks
                // for the following page.
                page++;
                loading = false;
                praisePraiseInfo(result);
            }

            @Override
            public void getDataErrorListener(String errorMessage, int errorCode) {
                mRcHandler.sendMessage(0);
                // Clears loading but leaves page as it was, so the next scroll or footer tap
                // retries the same page. The footer keeps showing its loading text.
                loading = false;
            }
        });
    }


    /**
     * 解析点赞信息
     *
     * @param result result数组
     */
    private void praisePraiseInfo(JSONArray result) {
        // Each element becomes one CirclePraiseDTO appended after earlier pages. Absent fields
        // take the opt defaults: 0 for numbers and "" for strings.
        for (int i = 0; i < result.length(); i++) {
            CirclePraiseDTO circlePraiseDTO = new CirclePraiseDTO();
            JSONObject praiseObject = result.optJSONObject(i);
            circlePraiseDTO.setPerid(praiseObject.optLong("perid"));
            circlePraiseDTO.setPern(praiseObject.optString("pern"));
            circlePraiseDTO.setPerp(praiseObject.optString("perp"));
            circlePraiseDTO.setPersex(praiseObject.optInt("persex"));
            circlePraiseDTO.setPt(praiseObject.optLong("pt"));
            praiseDTOList.add(circlePraiseDTO);
        }
        // Refreshes the adapter once, after the whole page has been appended.
        circlePraiseAdapter.notifyDataSetChanged();

    }
}
