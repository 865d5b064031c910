package com.galrarix.base.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Watches a ScrollView's touches: each drag is reported (onScroll); a drag that ends at the bottom
 * reports onBottom, or onBottomLast when the view already stood at the bottom before it.
 */
public class ScrollBottomListener implements View.OnTouchListener {

    public interface ScrollCallback {
        void onBottom();

        void onBottomLast();

        void onScroll();
    }

    private final ScrollView scrollView;
    private final ScrollCallback callback;
    private boolean bottomAtDown;

    public ScrollBottomListener(ScrollView scrollView, ScrollCallback callback) {
        this.scrollView = scrollView;
        this.callback = callback;
    }

    private boolean atBottom() {
        View child = scrollView.getChildAt(0);
        // No child means never at bottom. E.g. scrollY 600 + height 400 >= child height 1000
        // counts as bottom.
        return child != null && scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remembered at touch-down so ACTION_UP can tell a new arrival at the bottom from
                // a drag that began there.
                bottomAtDown = atBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                callback.onScroll();
                break;
            case MotionEvent.ACTION_UP:
                if (atBottom()) {
                    if (bottomAtDown) {
                        callback.onBottomLast();
                    } else {
                        callback.onBottom();
                    }
                }
                break;
        }
        // false leaves the event to the ScrollView, which still scrolls.
        return false;
    }
}
