package com.zendaza.dongya.fragment;

import com.zendaza.dongya.R;

/** The diet tab of the type screen. */
public class DietFragment extends TypeTipsFragment {
    @Override
    int tips() {
        // The bubble tips shown on the diet tab.
        return R.array.bubble_diet;
    }
}
