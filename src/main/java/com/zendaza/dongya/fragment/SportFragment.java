package com.zendaza.dongya.fragment;

import com.zendaza.dongya.R;

/** The sport tab of the type screen. */
public class SportFragment extends TypeTipsFragment {
    /**
     * The sport tab lists the tips of bubble_sport.
     */
    @Override
    int tips() {
        return R.array.bubble_sport;
    }
}
