package com.zendaza.dongya.fragment;

import com.zendaza.dongya.R;

/** The sleep tab of the type screen. */
public class SleepFragment extends TypeTipsFragment {
    /**
     * The sleep tab lists the tips of bubble_sleep.
     */
    @Override
    int tips() {
        return R.array.bubble_sleep;
    }
}
