package com.zendaza.dongya.util;

import android.widget.AbsListView;
import android.widget.ListView;

/** Asks for the next page when the list is scrolled to its end, while loading more is enabled. */
public class ListLoadingHelper implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private boolean loadMoreEnabled;

    /**
     * Takes over the list's scroll listener and replaces any that was set before.
     */
    public ListLoadingHelper(ListView listView) {
        listView.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last item is on screen. An empty list never fires.
        if (loadMoreEnabled && listener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Turned off before the call, so later scroll events don't ask again. The caller must
            // turn it back on when the page arrives.
            loadMoreEnabled = false;
            listener.onLoadMore();
        }
    }
}
