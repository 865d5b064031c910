/*
 * Shows a fixed list of prebuilt views as ViewPager pages. The view at a position is added to the
 * container when the page is created and removed when it is destroyed. The view itself serves as
 * the page key, so a page matches its key only when both are the same object.
 */
package com.galrarix.app.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DeviceDetailsPagerAdapter extends PagerAdapter {

    private List<View> fragments;

    public DeviceDetailsPagerAdapter(List<View> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.fragments.get(position));
        return this.fragments.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.fragments.get(position));
    }

}
