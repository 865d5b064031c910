/*
 * Builds a tabbed pager of health class-room lists. onCreateView binds the views and requests the
 * category list from the server. On success, each returned entry becomes one list page keyed by
 * its type_id and one tab titled by its type_name. mRcHandler receives 1 before the request and 0
 * when either callback finishes.
 */
package com.galrarix.app.home.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrarix.adapter.ViewPagerFragmentAdapter;
import com.galrarix.app.classroom.fragment.HealthClassRoomListFragment;
import com.galrarix.bean.Bean;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthClassRoomFragment extends BaseFragment {
    @BindView(R.id.tablayout_health_classroom)
    TabLayout tablayoutHealthClassroom;
    @BindView(R.id.viewpager_health_classroom)
    ViewPager viewpagerHealthClassroom;
    Unbinder unbinder;
    /**
     * mFragments and mTitles are parallel lists: entry i of each describes the same tab, so they
     * must be filled together and in the same order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<String> mTitles = new ArrayList<String>();

    private void initTypeData() {
        // Each call sends 1 here and then exactly one 0, from whichever callback runs.
        mRcHandler.sendMessage(1);
        Bean beanGetAppInfo = new Bean();
        beanGetAppInfo.setActionName("dongya/health/info/type/");
        RCRequestNetwork.NetWorkGetData(mActivity, beanGetAppInfo, Request.Method.GET, new IResponseData() {

            @Override
            public void getDataSucceedListener(JSONObject dataJson) {
                JSONArray array = dataJson.optJSONArray("result");
                // Both lists are cleared first, so a repeated load replaces the tabs instead of
                // appending to them.
                if (mTitles.size() > 0)
                    mTitles.clear();
                if (mFragments.size() > 0) {
                    mFragments.clear();
                }
                // With a missing or empty result array, the lists stay empty and no adapter is
                // attached.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // The loop reuses dataJson for each element because the outer response is
                        // no longer needed; for example, an entry with type_id 3 yields a list
                        // page for type 3.
                        dataJson = array.optJSONObject(i);
                        mFragments.add(HealthClassRoomListFragment.newInstance(dataJson.optInt("type_id")));
                        mTitles.add(dataJson.optString("type_name"));
                    }

                    // Pages are created through the child fragment manager because they live
                    // inside this fragment rather than directly in the activity.
                    ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
                    viewpagerHealthClassroom.setAdapter(adapter);
                    // The adapter is set before setupWithViewPager so the tabs are built from the
                    // adapter's pages and their titles.
                    tablayoutHealthClassroom.setupWithViewPager(viewpagerHealthClassroom);
                    tablayoutHealthClassroom.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_main));
                }
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String e, int outTime) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_health_clsssroom, null);
        // Binding must happen before initTypeData, because the success callback writes into the
        // bound pager and tab layout.
        unbinder = ButterKnife.bind(this, v);
        initTypeData();
        return v;
    }


}
