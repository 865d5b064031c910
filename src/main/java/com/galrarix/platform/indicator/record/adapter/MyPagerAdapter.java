/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a position
 * to the container and returns that same view as the page key. isViewFromObject matches by
 * identity, and destroyItem removes the view again.
 */
package com.galrarix.platform.indicator.record.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<View> mListViews;

    public MyPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)    //销毁Item
    {
        // Uses the same index mapping as instantiateItem. Because getCount equals the list size,
        // positions stay below the size and the modulo leaves them unchanged.
        container.removeView(mListViews.get(position % mListViews.size()));
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position % mListViews.size()));
        return mListViews.get(position % mListViews.size());
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works only because instantiateItem returns the view object itself as
        // the key.
        return arg0 == arg1;
    }
}
