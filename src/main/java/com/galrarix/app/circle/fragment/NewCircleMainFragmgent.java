/*
 * Hosts the circle screen, built around a two-page ViewPager with the followed-posts list first
 * and the theme list second. Tapping a tab header jumps to its page, and an indicator line follows
 * the selected page. A banner shows the pending circle push count. Tapping it clears that count,
 * refreshes the main screen's badge and opens the notification screen. onResume re-reads the
 * count, so the banner reflects pushes received while the screen was away.
 */
package com.galrarix.app.circle.fragment;

import com.galrarix.push.PushPreference;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.circle.DynamicNotificationActivity;
import com.galrarix.app.home.MainActivity;
import com.galrarix.manger.ScreenManger;
import com.galrarix.manger.BaseFragment;
import com.galrarix.push.PushPreference;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class NewCircleMainFragmgent extends BaseFragment implements
        View.OnClickListener {

    /**
     * These values match pager positions: the concentration fragment is added first (0) and the
     * theme fragment second (1), so changeTop can take the page index directly.
     */
    private static final int Choose_theme = 1;// 专题
    private static final int Choose_concentration = 0;// 关注

    private RelativeLayout layout_concentration, layout_theme;// 关注 专题
    private View line_concentration, line_theme;// 底部指示条
    private ViewPager viewPager;// 用来放置界面切换

    private ConcentrationListFragment fragmentconcentration;// 关注
    private ThemeListFragment fragmenttheme;// 专题

    private TextView NotificationText;
    private RelativeLayout NotificationLayout;

    // 初始化
    private void initView(View view) {
        ((TextView) view.findViewById(R.id.fragment_circle_main_title))
                .setText(getString(R.string.circle));

        layout_concentration = (RelativeLayout) view
                .findViewById(R.id.fragment_circle_main_concentration_layout);
        layout_concentration.setOnClickListener(this);
        layout_theme = (RelativeLayout) view
                .findViewById(R.id.fragment_circle_main_theme_layout);
        layout_theme.setOnClickListener(this);
        line_concentration = view
                .findViewById(R.id.fragment_circle_main_concentration_view);
        line_theme = view
                .findViewById(R.id.fragment_circle_main_theme_view);
        viewPager = (ViewPager) view
                .findViewById(R.id.fragment_circle_main_theme_viewpager);
    }

    @Override
    public void onClick(View v) {
        if (v == layout_concentration) {
            // Indices 0 and 1 depend on the order in which InitViewPager adds the fragments.
            viewPager.setCurrentItem(0);

        } else if (v == layout_theme) {
            viewPager.setCurrentItem(1);
        }
    }

    // 切换顶部指示条
    private void changeTop(int top) {
        // Any value other than 0 or 1 leaves both indicator lines as they are.
        switch (top) {
            case Choose_theme:// 专题
                line_concentration.setVisibility(View.INVISIBLE);
                line_theme.setVisibility(View.VISIBLE);
                break;
            case Choose_concentration:// 关注
                line_concentration.setVisibility(View.VISIBLE);
                line_theme.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cricle_main, null);
        // getArguments must be non-null here. A true activity flag hides the view with that id,
        // while the rest of the screen is still built.
        if (getArguments().getBoolean("activity", false)) {
            view.findViewById(R.id.fragment_circle_main_layout).setVisibility(
                    View.GONE);
        }

        // initView has to run before InitViewPager, which uses the viewPager it looks up. The
        // notification views must also be found before setNotificationText runs.
        initView(view);
        InitViewPager();
        NotificationText = (TextView) view.findViewById(R.id.fragment_circle_main_notification);
        NotificationLayout = (RelativeLayout) view.findViewById(R.id.fragment_circle_main_notification_layout);

        NotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the count now 0, setNotificationText hides the banner before the
                // notification screen opens.
                PushPreference.cleanDataCountFromType(PushPreference.Push_Circle);
                setNotificationText();
                clearCircleNUmber();
                startActivity(new Intent(mActivity, DynamicNotificationActivity.class));
            }
        });
        setNotificationText();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setNotificationText();
    }

    /**
     * The text is formatted from the dynamic_notification resource with the count. It is set even
     * when the banner is hidden.
     */
    public void setNotificationText() {
        if (PushPreference.getDataCountFromType(PushPreference.Push_Circle) > 0) {
            NotificationLayout.setVisibility(View.VISIBLE);
        } else {
            NotificationLayout.setVisibility(View.GONE);
        }
        NotificationText.setText(String.format(getString(R.string.dynamic_notification), PushPreference.getDataCountFromType(PushPreference.Push_Circle)));
    }


    /**
     * Serves the fragment instances built in InitViewPager in list order; the page count is the
     * list size.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<BaseFragment> listfragment) {
            super(fm);
            list = listfragment;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            return list.get(position);
        }

    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        /**
         * Only selection is handled. It keeps the indicator in step with swipes as well as with
         * header taps.
         */
        @Override
        public void onPageSelected(int arg0) {
            changeTop(arg0);
        }

    }

    //清空消息数字（角标和消息提醒处）
    public void clearCircleNUmber() {
        // Exceptions are caught and printed, so a failure here never stops the banner click from
        // going on to open the notification screen.
        try {
            PushPreference.cleanDataCountFromType(PushPreference.Push_Circle);

            Stack<Activity> activityStack = ScreenManger.getActivityStack();
            // Only the first MainActivity found in the stack gets its unread badge refreshed; an
            // empty stack skips the loop.
            if (activityStack.size() > 0) {
                for (Activity a : activityStack) {
                    if (a instanceof MainActivity) {
                        ((MainActivity) a).showMessageUnReadMsg();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void InitViewPager() {
        ArrayList<BaseFragment> listfragment = new ArrayList<BaseFragment>();
        fragmentconcentration = ConcentrationListFragment.newInstance();
        fragmenttheme = ThemeListFragment.newInstance(null, null, -1);
        listfragment.add(fragmentconcentration);
        listfragment.add(fragmenttheme);
        viewPager.setAdapter(new MyFragmentPagerAdapter(
                getChildFragmentManager(), listfragment));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // The indicator is set by hand because the page change listener is not called for the
        // initial page 0.
        changeTop(0);
    }
}
