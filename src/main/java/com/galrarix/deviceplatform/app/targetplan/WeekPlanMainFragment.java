/*
 * Shows one week of a target plan. It reads the week's Monday and the day to open from its
 * arguments, requests that week's progress, then builds one page per weekday. It also fills a
 * header with the week range, the overall percent and the selected day's arrived/total counts. The
 * success callback builds the pager first and the header second, and each stores state (dates,
 * then the progress object) that showToday needs, so the selected-day line is drawn once both
 * exist and again on every page change. When hosted by WeekPlanMainActivity it also passes title,
 * link and the has-last flag up to it.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.base.WeekDateUtil;
import com.galrarix.manger.BaseFragment;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.targetplan.adapter.WeekPlanMainDayListAdapter;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDayDTO;
import com.galrarix.deviceplatform.dto.target.RCTargetPlanProgressDTO;
import com.galrarix.deviceplatform.request.impl.RequestHelper;
import com.galrarix.deviceplatform.request.listener.target.TargetPlanCallback;
import com.galrarix.deviceplatform.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeekPlanMainFragment extends BaseFragment {

    @BindView(R.id.activity_week_plan_main_week_date)
    TextView activityWeekPlanMainWeekDate;
    @BindView(R.id.activity_week_plan_main_number)
    TextView activityWeekPlanMainNumber;
    @BindView(R.id.activity_week_plan_main_today_date)
    TextView activityWeekPlanMainTodayDate;
    @BindView(R.id.activity_week_plan_main_today_number)
    TextView activityWeekPlanMainTodayNumber;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Weekday names from resources; their count decides how many pages are built and which dates
     * indexes are read, so it must not exceed the size of dates.
     */
    private String[] weekList;

    /**
     * Monday of the shown week; an absent or empty argument becomes today's date in yyyyMMdd form.
     */
    private String mondayTime;
    private String showDay; // 默认展示的日期

    /**
     * Null until the first successful answer; showToday returns early while it is null.
     */
    private RCTargetPlanProgressDTO rcTargetPlanProgressDTO; // 顶部数据

    /**
     * Null until initViewPager runs; each entry, turned into a decimal string, is the key into the
     * response map and into both day maps of the progress object.
     */
    private List<Integer> dates;// 周 七天的日期

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_week_plan_main, null);

        unbinder = ButterKnife.bind(this, contentView);

        // getArguments() must be non-null, which both newInstance methods ensure by always setting
        // a Bundle.
        mondayTime = getArguments().getString("monday", "");
        // The empty default also covers a missing key; this runs before showDay is read, so
        // showDay's fallback is today as well.
        if (mondayTime.equals("")) {
            mondayTime = TimeUtil.getFormatNow("yyyyMMdd");
        }

        // Bundle.getString with a default returns it when the key is absent or mapped to null, so
        // newInstance(monday) and newInstance(monday, null) both open on mondayTime.
        showDay = getArguments().getString("show_day", mondayTime);

        activityWeekPlanMainNumber.setTypeface(RCFontCustom.getTf(mActivity));
        activityWeekPlanMainTodayNumber.setTypeface(RCFontCustom.getTf(mActivity));

        // Views are bound above, so the callback can write to them.
        getWeekDate();

        return contentView;
    }

    /**
     * 获取周计划数据
     */
    private void getWeekDate() {
        // Message 1 goes out before the request and both callbacks send 0, so each request is
        // closed whether it succeeds or fails.
        mRcHandler.sendMessage(1);
        RequestHelper.getInstance(mActivity).queryWeekPlanProgress(mondayTime, new TargetPlanCallback() {
            @Override
            public void onSuccess(Map<String, List<RCIndicatorTargetDayDTO>> data, RCTargetPlanProgressDTO progressDTO) {
                mRcHandler.sendMessage(0);
                // A week swapped out by an arrow before its answer came shows nothing.
                if (!isAdded()) {
                    return;
                }
                // Pager first so dates is set; inSetTopViewData then stores the progress object
                // and calls showToday, which is the call that draws the day line on first load.
                initViewPager(data);
                inSetTopViewData(progressDTO);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Nothing else changes on failure; pager and header keep what they showed before.
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * 设置头部数据
     */
    private void inSetTopViewData(RCTargetPlanProgressDTO rcTargetPlanProgressDTO) {
        this.rcTargetPlanProgressDTO = rcTargetPlanProgressDTO;
        // Start and end of the week holding mondayTime, formatted MM.dd and shown as
        // "(start-end)".
        String[] datetime = WeekDateUtil.getWeekRange("MM.dd", mondayTime);
        activityWeekPlanMainWeekDate.setText("(" + datetime[0] + "-" + datetime[1] + ")");
        // Progress is a fraction scaled to percent and truncated by the int cast, e.g. 0.857
        // becomes 85.7 and shows "85%".
        activityWeekPlanMainNumber.setText((int) (rcTargetPlanProgressDTO.getProgress() * 100.0) + "%");
        // Only a WeekPlanMainActivity host receives title, link and the has-last flag; any other
        // host just gets this fragment's own views.
        if (mActivity instanceof WeekPlanMainActivity) {
            ((WeekPlanMainActivity) mActivity).setTitleInfo(rcTargetPlanProgressDTO.getTitle(), rcTargetPlanProgressDTO.getUrl());
            ((WeekPlanMainActivity) mActivity).setHasLast(rcTargetPlanProgressDTO.isHasLast());
        }

        showToday();
    }

    /**
     * 展示当前选中日期的数据
     */
    private void showToday() {
        // Either piece missing means loading is not done; whichever of initViewPager and
        // inSetTopViewData finishes second draws the line.
        if (rcTargetPlanProgressDTO == null | dates == null)
            return;
        // The key is the decimal string of the current page's date; a day present in the arrived
        // map shows "arrived/total", with total read from the day-total map by the same key,
        // otherwise "-/-".
        if (rcTargetPlanProgressDTO.getDayArrivedList().containsKey("" + String.valueOf(dates.get(viewpager.getCurrentItem())))) {
            activityWeekPlanMainTodayNumber.setText(String.valueOf(rcTargetPlanProgressDTO.getDayArrivedList().get("" + String.valueOf(dates.get(viewpager.getCurrentItem())))) + "/" + String.valueOf(rcTargetPlanProgressDTO.getDayTotalList().get("" + String.valueOf(dates.get(viewpager.getCurrentItem())))));
        } else {
            activityWeekPlanMainTodayNumber.setText("-/-");
        }

        // The date text is set for every page, including those showing "-/-".
        activityWeekPlanMainTodayDate.setText(RCDateUtil.formatTime("" + String.valueOf(dates.get(viewpager.getCurrentItem())), "MM.dd"));
    }


    private void initViewPager(Map<String, List<RCIndicatorTargetDayDTO>> map) {
        weekList = getResources().getStringArray(R.array.week_list_date_name);
        dates = WeekDateUtil.getWeekDates(mondayTime);
        for (int i = 0; i < weekList.length; i++) {
            tabs.newTab().setText(weekList[i]);
        }
        List<Fragment> fragments = new ArrayList<>();
        // One page per weekday name, pairing index i with dates.get(i); a day missing from the map
        // gets an empty list instead of no page, so page and weekday indexes stay aligned. Map
        // values are cast to ArrayList, so they must be ArrayList instances.
        for (int i = 0; i < weekList.length; i++) {
            if (map.containsKey("" + String.valueOf(dates.get(i))))
                fragments.add(WeekPlanMainDayListFragment.newInstance((ArrayList<RCIndicatorTargetDayDTO>) map.get("" + String.valueOf(dates.get(i)))));
            else
                fragments.add(WeekPlanMainDayListFragment.newInstance(new ArrayList<RCIndicatorTargetDayDTO>()));
        }
        // The child fragment manager ties the day pages to this fragment's lifetime.
        WeekPlanMainDayListAdapter adapter = new WeekPlanMainDayListAdapter(mActivity, getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // Tabs are linked to the pager and rebuilt from the adapter; custom views can only be set
        // after that, since rebuilding replaces each tab.
        tabs.setupWithViewPager(viewpager);
        tabs.setTabsFromPagerAdapter(adapter);
        // Each tab gets the weekday name plus the date value mod 100, its last two decimal digits,
        // e.g. a value ending in 07 shows "7".
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, "" + dates.get(i) % 100));
            }

        }
        // The listener is added after this call, so the initial selection fires no onPageSelected;
        // the showToday call below covers it.
        viewpager.setCurrentItem(WeekDateUtil.getDayIndex(showDay));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the day counts for the new page from the stored progress object, with no
                // new request.
                showToday();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // If no progress object is stored yet this returns at once, and inSetTopViewData draws the
        // line instead.
        showToday();
    }


    /**
     * weekList must already be set, as initViewPager does, because position indexes it.
     */
    public View getTabView(final int position, String date) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.activity_week_plan_main_tab, null);
        TextView week = (TextView) v.findViewById(R.id.activity_week_plan_main_tab_text_week);
        TextView text_date = (TextView) v.findViewById(R.id.activity_week_plan_main_tab_text_date);
        week.setText(weekList[position]);
        text_date.setText(date);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the page fires onPageSelected, which redraws the day line.
                viewpager.setCurrentItem(position);
            }
        });
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a late answer finds the fragment no longer added and stops.
        unbinder.unbind();
    }

    /**
     * 获取实例
     *
     * @param monday 周一时间
     * @param day    默认展示的日期
     */
    public static WeekPlanMainFragment newInstance( String monday, String day) {
        // Both keys are stored; a null day falls back to the Monday value when the fragment reads
        // it.
        Bundle bundle = new Bundle();
        bundle.putString("monday", monday);
        bundle.putString("show_day", day);
        WeekPlanMainFragment fragment = new WeekPlanMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 获取实例
     *
     * @param monday 周一时间
     */
    public static WeekPlanMainFragment newInstance( String monday) {
        // Without "show_day" the fragment opens on the Monday value, or on today when monday is
        // empty.
        Bundle bundle = new Bundle();
        bundle.putString("monday", monday);
        WeekPlanMainFragment fragment = new WeekPlanMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
