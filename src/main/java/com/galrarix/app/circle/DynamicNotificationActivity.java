/*
 * Shows a paged list of reminders for the current user, fetched from "message/remind/".
 * getDynamicInfo sends the stored token and page number. Its success callback parses each element
 * of the "result" array into a DynamicNotificationDTO, appends it to dynamicNotificationDTOs,
 * refreshes the adapter and reports to PullOnLoading whether the page was full. onCreate fires the
 * first request, then initView builds the adapter and the PullOnLoading helper, whose loading
 * callback requests the next page. Tapping a row opens CircleDetailsActivity with that entry's cid
 * and mid.
 */
package com.galrarix.app.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.circle.adapter.DynamicNotificationAdapter;
import com.galrarix.app.circle.dto.DynamicNotificationDTO;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.network.databean.circle.BeanGetDynamicNotification;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论（动态）列表Activity
 */
public class DynamicNotificationActivity extends BaseActivity {

    private ListView listView;
    /**
     * Backing list shared with the adapter. Pages are appended in arrival order and the list is
     * never cleared.
     */
    private List<DynamicNotificationDTO> dynamicNotificationDTOs = new ArrayList<DynamicNotificationDTO>();

    private DynamicNotificationAdapter notificationAdapter;
    /**
     * Requests the next page through its loading callback and is told through loadOver after each
     * response that carries a result array.
     */
    private PullOnLoading pullOnLoading;
    /**
     * Zero-based page number sent as "pn". It increments on every successful response that carries
     * a result array, even one with no items.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_notification);
        mRcHeadUtil.setTitle(getString(R.string.dynamic_notification_title)).setLeftBack();

        listView = (ListView) findViewById(R.id.activity_dynamic_notification_list_view);

        // The request starts before the adapter and PullOnLoading exist. The success callback
        // uses both, so it relies on the response being delivered after onCreate returns.
        getDynamicInfo();
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        notificationAdapter = new DynamicNotificationAdapter(mContext, dynamicNotificationDTOs);
        // The adapter holds dynamicNotificationDTOs itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        listView.setAdapter(notificationAdapter);

        pullOnLoading = new PullOnLoading(mContext,listView);
        pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
            @Override
            public void loading() {
                getDynamicInfo();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dynamicNotificationDTOs directly. The entry's cid and mid are
                // passed to CircleDetailsActivity.goActivtiy.
                CircleDetailsActivity.goActivtiy(mContext, dynamicNotificationDTOs.get(position).getCid(),dynamicNotificationDTOs.get(position).getMid());
            }
        });
    }


    /**
     * 获取对于用户的评论（动态）信息
     */
    private void getDynamicInfo() {
        // Unlike the praise list, there is no in-flight flag here; each call builds and sends a
        // fresh request with the current page.
        BeanGetDynamicNotification beanGetDynamicNotification = new BeanGetDynamicNotification();
        beanGetDynamicNotification.setActionName("message/remind/");
        beanGetDynamicNotification.setPn(page + "");
        beanGetDynamicNotification.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, beanGetDynamicNotification, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonData) {
                // Incremented only once a "result" array is present, so the next pull retries
                // the same page otherwise.
                JSONArray result = jsonData.optJSONArray("result");
                // A missing or non-array "result" ends the callback without refreshing the list or
                // calling loadOver.
                if (result == null) {
                    return;
                }
                page++;
                // Absent fields take the opt defaults: "" for strings and 0 for the numeric ids,
                // times and rersex.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject objectNotification = result.optJSONObject(i);

                    DynamicNotificationDTO dynamicNotificationDTO = new DynamicNotificationDTO();
                    dynamicNotificationDTO.setMc(objectNotification.optString("mc"));
                    dynamicNotificationDTO.setMi(objectNotification.optString("mi"));
                    dynamicNotificationDTO.setMid(objectNotification.optLong("mid"));
                    dynamicNotificationDTO.setRerid(objectNotification.optLong("rerid"));
                    dynamicNotificationDTO.setRern(objectNotification.optString("rern"));
                    dynamicNotificationDTO.setRerp(objectNotification.optString("rerp"));
                    dynamicNotificationDTO.setRersex(objectNotification.optInt("rersex"));
                    dynamicNotificationDTO.setRs(objectNotification.optString("rs"));
                    dynamicNotificationDTO.setRt(objectNotification.optLong("rt"));
                    dynamicNotificationDTO.setCid(objectNotification.optLong("cid"));

                    dynamicNotificationDTOs.add(dynamicNotificationDTO);
                }
                notificationAdapter.notifyDataSetChanged();
                // 一页满20条时还有更多
                pullOnLoading.loadOver(result.length() == DeviceBindJumper.PAGE_SIZE);

            }

            // Errors are ignored: page stays the same, nothing is shown to the user, and loadOver
            // is not called.
            @Override
            public void getDataErrorListener(String errorMessage, int errorCode) {

            }
        });
    }
}
