package com.zendaza.dongya.fragment;

import com.zendaza.dongya.R;

/** The mood tab of the type screen. */
public class MoodFragment extends TypeTipsFragment {
    /**
     * The mood tab lists the tips of bubble_psychology.
     */
    @Override
    int tips() {
        return R.array.bubble_psychology;
    }
}
