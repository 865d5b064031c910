/*
 * ViewPager whose swipe paging can be switched off at run time through setScanScroll.
 */
package com.galrarix.platform.indicator.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndexNoScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves as a normal ViewPager until setScanScroll(false) is
     * called.
     */
    private boolean isCanScroll = true;

    public IndexNoScrollViewPager(Context context) {
        super(context);
    }

    public IndexNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is off, the && short-circuits before super runs. The pager then neither
        // intercepts nor consumes touches, and its own drag handling never sees the event.
        return isCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return isCanScroll && super.onTouchEvent(event);

    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
