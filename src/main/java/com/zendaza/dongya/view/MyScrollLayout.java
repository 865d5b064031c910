package com.zendaza.dongya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/** Its children side by side, one page each, swiped or moved to one at a time. */
public class MyScrollLayout extends ViewGroup {
    private final Scroller scroller;
    private OnViewChangeListener listener;
    private int currentPage;
    private float downX;

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets this layout's own specs, so every page is as wide as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans x = i * width; at width 480, page 2 spans 960 to 1440.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Keeps the current page in view after a size change.
        scrollTo(currentPage * width, 0);
    }

    /** Shows the page at once. */
    public void setPosition(int page) {
        // Clamped to the existing pages; with no children, -1 is raised to 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
    }

    /** Slides to the page and tells the listener. */
    public void snapToScreen(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int dx = page * getWidth() - getScrollX();
        // The duration in milliseconds equals the distance in pixels: 480 px takes 480 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        currentPage = page;
        invalidate();
        // The listener is told as the slide starts, even when the page stays the same.
        if (listener != null) {
            listener.onPageChanged(page);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame takes one step and asks for another until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float moved = event.getX() - downX;
            // A swipe must cover more than a quarter of the width (120 px of 480). Swiping left
            // goes to the next page; shorter swipes do nothing.
            if (Math.abs(moved) > getWidth() / 4f) {
                snapToScreen(currentPage + (moved < 0 ? 1 : -1));
            }
        }
        // Takes every touch so that the up event arrives.
        return true;
    }
}
