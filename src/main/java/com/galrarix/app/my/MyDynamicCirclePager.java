/*
 * Builds the "circles" page of a user's profile. The page is inflated with an empty-state text
 * that names the viewer or the other user. It then requests message/circle/mine/ for that user. A
 * non-empty result is turned into two parallel arrays of circle ids and member counts, and a
 * ThemeListFragment built from them is swapped into the page's container. An empty result shows
 * the empty-state layout, and errors leave the page as inflated.
 */
package com.galrarix.app.my;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.circle.fragment.ThemeListFragment;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.my.BeanGetCircleMine;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain helper with no lifecycle of its own; loadView must be called first because it stores the
 * context and FragmentManager that the request and the fragment swap use.
 */
public class MyDynamicCirclePager {

    /**
     * 没有圈子时显示的布局
     */
    LinearLayout noDYLayout;
    private TextView textView_no_dy;
    private Context context;
    /**
     * Stored so that the asynchronous callback can place the list fragment later.
     */
    private FragmentManager mFragmentManager;

    /**
     * Returns the view straight away; the circle request is sent before returning and fills the
     * view when it answers.
     */
    public View loadView(Context context, FragmentManager manager, long userId) {
        this.context = context;
        this.mFragmentManager = manager;
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_my_dynamic_circle_list, null);
        textView_no_dy = (TextView) view
                .findViewById(R.id.activity_my_dynamic_circle_list_not_tv);
        textView_no_dy
                .setText((userId != PreferncesBasicInfo.getLastUserId() && userId != -1L ? "TA"
                        : "您") + textView_no_dy.getText());
        noDYLayout = (LinearLayout) view
                .findViewById(R.id.activity_my_dynamic_circle_list_not_ll);
        getCircleNumber(userId);
        return view;
    }

    /**
     * Skips the swap if the manager is gone. It commits with commitAllowingStateLoss because the
     * network answer may arrive after the host has saved its state.
     */
    final void loadFragment(int[] group_id, int[] member_number, long userId) {
        if (mFragmentManager != null && !mFragmentManager.isDestroyed()) {
            ThemeListFragment listFragment = ThemeListFragment.newInstance(
                    group_id, member_number, userId);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.replace(R.id.activity_my_dynamic_circle_list_view,
                    listFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void getCircleNumber(final long userId) {
        BeanGetCircleMine beanGetCircleMine = new BeanGetCircleMine();
        beanGetCircleMine.setActionName("message/circle/mine/");
        beanGetCircleMine.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGetCircleMine.setUser_id(userId + "");
        RCRequestNetwork.NetWorkGetData(context, beanGetCircleMine, Request.Method.GET,
                "rest/3.0/", new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject json) {
                        JSONArray jsonArray = json.optJSONArray("result");
                        // An empty array means the user has no circles, so the empty-state layout
                        // is shown instead of a fragment.
                        if (jsonArray.length() > 0) {
                            // The arrays are parallel, so index i in both describes the same
                            // circle; optInt yields 0 for a missing "cid" or "mn".
                            int[] group_id = new int[jsonArray.length()];
                            int[] member_number = new int[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                group_id[i] = jsonObject.optInt("cid");
                                member_number[i] = jsonObject.optInt("mn");
                            }
                            loadFragment(group_id, member_number, userId);
                        } else {
                            noDYLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Errors are ignored, so neither the list fragment nor the empty-state layout
                    // appears.
                    @Override
                    public void getDataErrorListener(String message, int note) {

                    }
                });
    }
}
