package com.galrarix.deviceplatform.app.targetplan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The seven day pages of a week plan.
 */
public class WeekPlanMainDayListAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * The context is not kept, and the list is held rather than copied.
     */
    public WeekPlanMainDayListAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps the fragments it has created in the FragmentManager. getItem
        // is asked only for a page the manager does not hold yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
