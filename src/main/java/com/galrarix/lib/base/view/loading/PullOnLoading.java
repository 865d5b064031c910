package com.galrarix.lib.base.view.loading;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Loads the next page when a list (or a scroll view) is scrolled to its end: the listener's
 * loading() runs once, and again only after loadOver(true) says more pages remain.
 */
public class PullOnLoading {

    public interface OnPullOnLoadingListener {
        void loading();
    }

    private OnPullOnLoadingListener listener;
    private boolean loading;
    private boolean hasMore = true;

    public PullOnLoading(Context context, View listView) {
        if (listView instanceof AbsListView) {
            ((AbsListView) listView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        atEnd();
                    }
                }
            });
        }
    }

    public PullOnLoading(Context context, View rootView, final ScrollView scrollView) {
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = scrollView.getChildAt(0);
                if (child != null && scrollY > oldScrollY
                        && scrollY + scrollView.getHeight() >= child.getHeight()) {
                    atEnd();
                }
            }
        });
    }

    public void setOnPullOnLoadingLintener(OnPullOnLoadingListener listener) {
        this.listener = listener;
    }

    /**
     * The page asked for has come (or failed); hasMore says whether another page may follow.
     */
    public void loadOver(boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
    }

    private void atEnd() {
        if (!loading && hasMore && listener != null) {
            loading = true;
            listener.loading();
        }
    }
}
