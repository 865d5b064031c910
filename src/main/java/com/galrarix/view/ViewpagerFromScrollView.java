package com.galrarix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager inside a ScrollView: as tall as the page shown (each page hands in its view with
 * setObjectForPosition), so that the scroll view scrolls the whole page; resetHeight fits it to
 * another page.
 */
public class ViewpagerFromScrollView extends ViewPager {

    /**
     * Keyed by page position; only pages handed in through setObjectForPosition can set the
     * height.
     */
    private final Map<Integer, View> pages = new HashMap<>();
    private int current;

    public ViewpagerFromScrollView(Context context) {
        super(context);
    }

    public ViewpagerFromScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pages.put(position, view);
    }

    /** Fits the height to the page at position. */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pages.get(current);
        // With no view for the current page, the parent's height spec is used as given.
        if (page != null) {
            // An unlimited height gives the page's full content height, which then becomes the
            // pager's exact height.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
