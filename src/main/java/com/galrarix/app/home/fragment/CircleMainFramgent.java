/*
 * Shows a tabbed pager of circles fetched from the message/circle/ endpoint, with one tab and one
 * page per circle, under a bar reporting unread circle notifications. initView starts
 * getCircleList. On success parseInfo rebuilds circleListDTOs and, when circles came back,
 * initViewPage builds the tabs, one CircleInfoFragment per circle, and the pages from those
 * fragments' views. A page loads its data the first time it is selected, tracked in
 * fragmentLoadDate. choosePosition records the current page so onActivityResult can hand a new or
 * edited dynamic to that page's fragment.
 */
package com.galrarix.app.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.circle.DynamicNotificationActivity;
import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.circle.dto.CircleListDTO;
import com.galrarix.app.circle.fragment.CircleInfoFragment;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.ScreenManger;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseFragment;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.bean.Bean;
import com.galrarix.push.PushPreference;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.shared.PreferncesCircle;
import com.zendaza.dongya.R;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class CircleMainFramgent extends BaseFragment implements MaterialTabListener {

    private View mView;

    ViewPager pager;
    private List<View> viewList;

    MaterialTabHost tabHost;

    MyHandler myHandler;

    MyViewPagerAdapter adapter;
    List<CircleListDTO> circleListDTOs;
    /**
     * Kept parallel to circleListDTOs and viewList: entry i is the fragment whose initView
     * produced page i.
     */
    List<CircleInfoFragment> circleInfoFragmentList;
    /**
     * 加载数据情况
     */
    boolean[] fragmentLoadDate;

    /**
     * Index of the selected page. initViewPage restores it after a rebuild, and onActivityResult
     * uses it to pick the target fragment.
     */
    int choosePosition = 0;

    /**
     * Request code for dynamic-detail screens; a RESULT_OK result carrying it replaces the
     * matching dynamic in the current page.
     */
    public static final int Request_Dynamic_Detail = 1100;
    /**
     * Request code whose RESULT_OK result adds a new dynamic to the current page.
     */
    private static final int ResultCode_AddCircle = 1000;

    private TextView NotificationText;
    private RelativeLayout NotificationLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_circle_main, null);
        HeadUtils.immersed(getActivity(), mView);
        initView(mView);
        return mView;
    }

    public void initView(View mView) {
        // Created before getCircleList runs, so the START and GETDATA_OK messages have a handler
        // to go to.
        myHandler = new MyHandler(mActivity);

        NotificationText = (TextView) mView.findViewById(R.id.activity_circle_main_notification);
        NotificationLayout = (RelativeLayout) mView.findViewById(R.id.activity_circle_main_notification_layout);

        NotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored circle count and hides the bar through setNotificationText,
                // since the count is now 0. It then refreshes MainActivity's unread badge and
                // opens the notification list.
                PushPreference.cleanDataCountFromType(PushPreference.Push_Circle);
                setNotificationText();
                clearCircleNUmber();
                startActivity(new Intent(mActivity, DynamicNotificationActivity.class));
            }
        });

        TextView title = (TextView) mView.findViewById(R.id.activity_circle_main_title);
        title.setText(getString(R.string.circle));

        // The pager is built from the response callback rather than here, so it does not exist
        // until parseInfo receives at least one circle.
        getCircleList();
        setNotificationText();
    }

    public void setNotificationText() {

        // The bar is visible only for a positive count, but the text is formatted either way; for
        // example, a count of 4 goes into dynamic_notification.
        if (PushPreference.getDataCountFromType(PushPreference.Push_Circle) > 0) {
            NotificationLayout.setVisibility(View.VISIBLE);
        } else {
            NotificationLayout.setVisibility(View.GONE);
        }
        NotificationText.setText(String.format(getString(R.string.dynamic_notification), PushPreference.getDataCountFromType(PushPreference.Push_Circle)));

    }

    private void initViewPage(View mView) {
        // On a rebuild the old tabs are removed before the host is looked up again and refilled.
        if (tabHost != null) {
            tabHost.removeAllViews();
        }
        tabHost = (MaterialTabHost) mView.findViewById(R.id.tabHost);
        pager = (ViewPager) mView.findViewById(R.id.pager);
        // The listener reads circleInfoFragmentList and fragmentLoadDate when a swipe happens, so
        // it sees the lists built below.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < circleInfoFragmentList.size()) {
                    // when user do a swipe the selected tab change
                    tabHost.setSelectedNavigationItem(position);
                    choosePosition = position;
                    if (fragmentLoadDate != null) {
                        // Example with three circles and choosePosition 0: after building, the
                        // flags are [true,false,false]. Swiping to page 2 loads it once and sets
                        // [true,false,true]. Returning to page 2 later loads nothing.
                        if (!fragmentLoadDate[position]) {
                            circleInfoFragmentList.get(position).getDynamicInfo();
                            fragmentLoadDate[position] = true;
                        }
                    }
                }
            }
        });
        viewList = new ArrayList<>();
        circleInfoFragmentList = new ArrayList<>();
        // Tabs, fragments and page views are added in one loop, so index i lines up across
        // tabHost, circleInfoFragmentList and viewList.
        for (int i = 0; i < circleListDTOs.size(); i++) {
            MaterialTab tab = tabHost.newTab(false);
            tab.setTabListener(this);
            tab.setText(circleListDTOs.get(i).getCn());
            // The tab image URL is the relative image path from the response appended to
            // ApplicationController.imageBaseUrl.
            tab.setViewInfo(circleListDTOs.get(i).getCn(), ApplicationController.imageBaseUrl + circleListDTOs.get(i).getImage());
            tabHost.addTab(tab);
            circleInfoFragmentList.add(new CircleInfoFragment(mActivity, circleListDTOs.get(i), false));
            viewList.add(circleInfoFragmentList.get(i).initView());
        }

        // Allocated after the loop with one flag per page, all false at first.
        fragmentLoadDate = new boolean[circleInfoFragmentList.size()];
        adapter = new CircleMainFramgent.MyViewPagerAdapter(viewList);
        pager.setAdapter(adapter);
        // Restores the earlier page. The load below marks that page loaded directly instead of
        // waiting for onPageSelected.
        pager.setCurrentItem(choosePosition);
        // Guards against a choosePosition left over from a longer earlier list.
        if (circleInfoFragmentList.size() > choosePosition) {
            circleInfoFragmentList.get(choosePosition).getDynamicInfo();
            fragmentLoadDate[choosePosition] = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the intent extras are read only for
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ResultCode_AddCircle:
                // Both cases expect the pager to be built, choosePosition to be in range, and the
                // intent to carry a CircleDynamicDTO under "dynamic".
                circleInfoFragmentList.get(choosePosition).addCircleInfo((CircleDynamicDTO) data.getSerializableExtra("dynamic"));
                break;
            case Request_Dynamic_Detail:
                circleInfoFragmentList.get(choosePosition).modifyCircleInfo((CircleDynamicDTO) data.getSerializableExtra("dynamic"));
                break;
            default:
                break;
        }
    }

    private void getCircleList() {
        // START is sent before the request and GETDATA_OK after both error and success, so the
        // handler sees one end message either way.
        myHandler.sendMessage(MyHandler.START);
        Bean bean = new Bean();
        bean.setActionName("message/circle/");
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.GET, "rest/3.0/", new IResponseData() {

            @Override
            public void getDataErrorListener(String title, int erroCode) {
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataSucceedListener(JSONObject aneWork) {
                // The response is parsed and the pager built first, then the raw JSON is cached
                // with PreferncesCircle, and GETDATA_OK is sent last.
                parseInfo(aneWork);
                PreferncesCircle.saveCircleListInfo(aneWork.toString());
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

        });
    }

    /**
     * A null response leaves the previous list and pager untouched. An absent or empty "result"
     * array leaves circleListDTOs empty and skips the pager rebuild.
     */
    final void parseInfo(JSONObject aneWork) {
        if (aneWork != null) {
            circleListDTOs = new ArrayList<>();
            JSONArray temJSONArray = aneWork.optJSONArray("result");
            CircleListDTO temCircle;
            JSONObject temInfo;
            JSONArray temArray;
            // The null check sits in the loop condition, so a missing "result" array simply runs
            // zero iterations.
            for (int i = 0; temJSONArray != null && i < temJSONArray.length(); i++) {
                temCircle = new CircleListDTO();
                temInfo = temJSONArray.optJSONObject(i);
                temCircle.setCid(temInfo.optInt("cid"));
                temCircle.setCn(temInfo.optString("cn"));
                temCircle.setImage(temInfo.optString("image"));
                // The "ti" array is kept as JSON text through setTids and also expanded into
                // UserTaskInfoDTOs. These carry only task id, target id, task name and target
                // description, and missing keys get the opt defaults of 0 or the empty string.
                temArray = temInfo.optJSONArray("ti");
                if (temArray != null) {
                    temCircle.setTids(temArray.toString());
                }
                // A circle without "ti" still gets an empty task list rather than none.
                List<UserTaskInfoDTO> temList = new ArrayList<>();

                if (temArray != null && temArray.length() > 0) {
                    UserTaskInfoDTO temListInfo;
                    JSONObject temListObj;
                    for (int i1 = 0; i1 < temArray.length(); i1++) {
                        temListObj = temArray.optJSONObject(i1);
                        temListInfo = new UserTaskInfoDTO();
                        temListInfo.setTask_id(temListObj.optInt("tid"));
                        temListInfo.setTarget_id(temListObj.optInt("tgid"));
                        temListInfo.setTask_name(temListObj.optString("tn"));
                        temListInfo.setTarget_desc(temListObj.optString("tgd"));
                        temList.add(temListInfo);
                    }
                }
                temCircle.setTaskList(temList);
                circleListDTOs.add(temCircle);
            }
            if (circleListDTOs.size() > 0) {
                initViewPage(mView);
            }
        }
    }

    /**
     * A tab click only moves the pager; the resulting onPageSelected then syncs the tab,
     * choosePosition and the first-time load.
     */
    @Override
    public void onTabSelected(MaterialTab materialTab) {
        // when the tab is clicked the pager swipe content to the tab position
        pager.setCurrentItem(materialTab.getPosition());

    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }

    /**
     * 清除社圈新消息数
     */
    public void clearCircleNUmber() {
        // Any exception while clearing the count or walking the activity stack is printed and
        // swallowed.
        try {
            PushPreference.cleanDataCountFromType(PushPreference.Push_Circle);
            Stack<Activity> activityStack = ScreenManger.getActivityStack();
            if (activityStack.size() > 0) {
                // Stops at the first MainActivity in stack order, so the badge is refreshed once.
                for (Activity s : activityStack) {
                    if (s instanceof MainActivity) {
                        ((MainActivity) s).showMessageUnReadMsg();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pages are the prebuilt views in mListViews rather than fragments, and each view also serves
     * as its own page key.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) // 这个方法用来销毁一个页卡
        {
            // The view is only detached from the container; it stays in the list for when the
            // pager instantiates that position again.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) // 这个方法用来实例化一个页卡
        {
            // The view is inserted at child index 0, and returning it makes it the key that
            // isViewFromObject matches by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size(); //页卡数
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

    }
}
