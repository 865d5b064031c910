package com.galrarix.app.home.fragment;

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
import com.galrarix.app.circle.fragment.ConcentrationListFragment;
import com.galrarix.app.circle.fragment.ThemeListFragment;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.ActivityStack;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseFragment;
import com.galrarix.push.NotificationCountManager;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Circle tab: a two-page ViewPager (focus points and themes) with an underline indicator and a
 * notification banner for unread circle updates.
 */
public class NewCircleMainFragmgent extends BaseFragment implements View.OnClickListener {

    /**
     * Page indexes; they must match the order the fragments are added in InitViewPager.
     */
    private static final int Choose_concentration = 0;// 按专注点选择分类
    private static final int Choose_theme = 1;// 按主题选择分类

    private RelativeLayout layout_concentration; // 专注点布局
    private RelativeLayout layout_theme; // 主题布局

    private View line_concentration;//线
    private View line_theme;//线
    private RelativeLayout NotificationLayout;
    private TextView NotificationText;

    private ViewPager viewPager;
    private ConcentrationListFragment fragmentconcentration; // 专注点页面
    private ThemeListFragment fragmenttheme; // 主题选择页面

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.fragment_circle_main_title)).setText(getString(R.string.circle));
        layout_concentration = (RelativeLayout)view.findViewById(R.id.fragment_circle_main_concentration_layout);
        layout_concentration.setOnClickListener(this);
        layout_theme = (RelativeLayout)view. findViewById(R.id.fragment_circle_main_theme_layout);
        layout_theme.setOnClickListener(this);

        line_concentration = view.findViewById(R.id.fragment_circle_main_concentration_view);
        line_theme =  view.findViewById(R.id.fragment_circle_main_theme_view);
        viewPager = (ViewPager) view. findViewById(R.id.fragment_circle_main_theme_viewpager);
    }

    // 按钮点击事件的监听
    @Override
    public void onClick(View v) {
        // Tabs only move the pager; the underline changes in onPageSelected, so swipes and taps
        // share one path.
        if (v == layout_concentration) {// 专注点选择
            viewPager.setCurrentItem(Choose_concentration);
        }  else if (v == layout_theme) {// 主题选择
            viewPager.setCurrentItem(Choose_theme);
        }
    }

    /**
     * 切换tab
     *
     * @param num
     */
    private void changeTop(int num) {
        // The cases use literal 0 and 1, which match Choose_concentration and Choose_theme; any
        // other index leaves both lines as they are.
        switch (num) {
            case 0:
                line_concentration.setVisibility(View.VISIBLE);
                line_theme.setVisibility(View.INVISIBLE);
                break;
            case 1:
                line_concentration.setVisibility(View.INVISIBLE);
                line_theme.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cricle_main, null);
        HeadUtils.immersed(getActivity(),view);
        initView(view);
        // Needs viewPager, which initView must set first.
        InitViewPager();
        NotificationText=(TextView) view.findViewById(R.id.fragment_circle_main_notification);
        NotificationLayout=(RelativeLayout)view.findViewById(R.id.fragment_circle_main_notification_layout);
        NotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //圈子数字清空
                NotificationCountManager.clearCount(10);
                // Called after clearing so the banner hides at once, since the count is now zero.
                setNotificationText();
                // Refreshes the unread badge on the hosting MainActivity so it also drops the
                // cleared circle count.
                clearCircleNUmber();
                //跳转
                startActivity(new Intent(mActivity,DynamicNotificationActivity.class));
            }
        });
        // Needs NotificationText and NotificationLayout, so it must run after the findViewById
        // calls above.
        setNotificationText();
        return view;
    }
    //设置通知栏圈子文字
    public void setNotificationText(){
        // Key 10 is the same counter that the banner click clears.
        if(NotificationCountManager.getCount(10)>0){
            NotificationLayout.setVisibility(View.VISIBLE);
        }else{
            NotificationLayout.setVisibility(View.GONE);
        }
        // The text is set even when the banner is hidden, so it is already current when the banner
        // shows again.
        NotificationText.setText(String.format(getString(R.string.dynamic_notification), NotificationCountManager.getCount(10)));
    }
    /**
     * 清空圈子未读消息数量
     */
    public void clearCircleNUmber() {
        try {
        	ApplicationController.getInstance();
            Stack<Activity> activityList = ActivityStack.getActivityStack();
            // Only the first MainActivity found on the stack is updated; any exception is caught
            // and just printed.
            if (activityList.size() > 0) {
                for (Activity activity : activityList) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showMessageUnReadMsg();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化ViewPager
    private void InitViewPager() {
        //创建fragment的页面
        ArrayList<BaseFragment> fragmentsList = new ArrayList<>();
        //设置专注点
        fragmentconcentration = ConcentrationListFragment.newInstance();
        //设置主题
        fragmenttheme = ThemeListFragment.newInstance(null, null, -1L);
        //将两个fragment加入到容器
        fragmentsList.add(fragmentconcentration);
        fragmentsList.add(fragmenttheme);
        //viewpager加载adapter
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        //viewPager加载OnPageChangeListener
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Sets the underline for page 0 at startup, since onPageSelected is not called for the
        // initial page.
        changeTop(Choose_concentration);
    }

//FragmentAdapter
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * A fixed list made in InitViewPager; the adapter only returns these instances and never
         * creates new ones.
         */
        ArrayList<BaseFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public BaseFragment getItem(int arg0) {
            return  list.get(arg0);
        }
    }

//页卡切换监听器
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            changeTop(arg0);
        }
    }
}
