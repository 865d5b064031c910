/*
 * Shows the signed-in user's services, fetched from the "server/mine/" endpoint, or an empty-state
 * image and text when there are none. onCreate finds the views and binds the adapter to mDatas
 * once. onResume then calls loadData each time the screen is shown, so the list is fetched again
 * on every return. The success callback clears and refills mDatas, notifies the adapter, and lets
 * isShowEmpty choose visibility from the list size. mRcHandler messages 1 and 0 bracket each
 * request.
 */
package com.galrarix.app.my;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.my.adapter.MyServicesAdapter;
import com.galrarix.app.my.dto.MyServiceListDTO;
import com.galrarix.bean.Bean;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务列表
 */
public class MyServiceListActivity extends BaseActivity {
    /**
     * Handed to the adapter when it is built and filled by loadData, which clears and refills this
     * same list instead of assigning a new one.
     */
    private ArrayList<MyServiceListDTO> mDatas = new ArrayList<MyServiceListDTO>();
    private ListView lv_my_service_list;
    private MyServicesAdapter myServicesAdapter;
    private ImageView iv_my_no_service;
    private TextView tv_my_no_service;
    private TextView tv_my_get_service;
    private RelativeLayout ll_service_container;

    /**
     * 初始化布局
     */
    private void initView() {
        lv_my_service_list = (ListView) findViewById(R.id.lv_my_service_list);
        iv_my_no_service = (ImageView) findViewById(R.id.iv_my_no_service);
        tv_my_no_service = (TextView) findViewById(R.id.tv_my_no_service);
        tv_my_get_service = (TextView) findViewById(R.id.tv_my_get_service);
        ll_service_container = (RelativeLayout) findViewById(R.id.ll_service_container);
        lv_my_service_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Built before any data arrives, so the adapter starts out with the empty list and is
        // refreshed by notifyDataSetChanged in loadData.
        myServicesAdapter = new MyServicesAdapter(mContext, mDatas);
        lv_my_service_list.setAdapter(myServicesAdapter);
        tv_my_get_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods list through a single RCTPJump route string whose last section
                // is an empty {}.
                RCTPJump.ActivityJump(mContext, "rctp://android##com.galrarix.sdk.shop.app.goods" +
                        ".ServerGoodsListActivity##{}");
            }
        });

    }

    /**
     * 判断有无数据
     */
    private void isShowEmpty() {
        // Decides only from mDatas, so it must run after the list is refilled. For example, with 3
        // items the list shows on a main_step_bg background; with 0 items the list is hidden and
        // the image and text show on white.
        if (mDatas.size() > 0) {
            lv_my_service_list.setVisibility(View.VISIBLE);
            iv_my_no_service.setVisibility(View.GONE);
            tv_my_no_service.setVisibility(View.GONE);
            ll_service_container.setBackgroundColor(getResources().getColor(R.color
                    .main_step_bg));
        } else {
            lv_my_service_list.setVisibility(View.GONE);
            iv_my_no_service.setVisibility(View.VISIBLE);
            tv_my_no_service.setVisibility(View.VISIBLE);
            ll_service_container.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void loadData() {
        // Sent before the request starts. Both the error and the success callbacks end by sending
        // 0, so each 1 is paired with a 0.
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        // Only the action path is set on the bean, and the request is a GET.
        bean.setActionName("server/mine/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String data, int code) {
                // On failure, mDatas and the views are left as they were, so a failed reload on
                // resume keeps showing the last loaded list.
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject data) {
                // Cleared first because loadData runs on every resume; without this, each return
                // to the screen would append the same services again.
                if (mDatas.size() > 0) {
                    mDatas.clear();
                }
                // Each element of "result" becomes one DTO. The opt getters give 0 or "" for
                // missing keys instead of throwing.
                JSONArray result = data.optJSONArray("result");
                if (result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.optJSONObject(i);
                        MyServiceListDTO myServiceListDTO = new MyServiceListDTO();
                        myServiceListDTO.setUser_id(object.optLong("user_id"));
                        myServiceListDTO.setUser_name(object.optString("user_name"));
                        myServiceListDTO.setServer_id(object.optInt("server_id"));
                        myServiceListDTO.setServer_image(object.optString("server_image"));
                        myServiceListDTO.setServer_name(object.optString("server_name"));
                        myServiceListDTO.setServer_url(object.optString("server_url"));
                        myServiceListDTO.setServer_period(object.optString("server_period"));
                        myServiceListDTO.setReceive_time(object.optLong("receive_time"));
                        myServiceListDTO.setServer_time(object.optLong("server_time"));
                        myServiceListDTO.setServer_over(object.optInt("server_over"));
                        myServiceListDTO.setBuy_title(object.optString("buy_title"));
                        myServiceListDTO.setBuy_url(object.optString("buy_url"));
                        myServiceListDTO.setStatus(object.optInt("status"));
                        myServiceListDTO.setGift(object.optInt("gift"));
                        myServiceListDTO.setFamily_member(object.optInt("family_member"));
                        mDatas.add(myServiceListDTO);
                    }
                    // The adapter is notified only when rows were added. In the else branch the
                    // list is not notified, and isShowEmpty hides the ListView instead.
                    myServicesAdapter.notifyDataSetChanged();
                    isShowEmpty();
                } else {
                    isShowEmpty();
                }
                mRcHandler.sendMessage(0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_list);
        mRcHeadUtil.setTitle(getString(R.string.my_services));
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is fetched
        // again whenever the user comes back to this screen.
        loadData();
    }
}
