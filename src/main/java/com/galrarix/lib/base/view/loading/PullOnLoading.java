package com.galrarix.lib.base.view.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCAndroid;

/**
 * Loading the next page when a list (or a scroll view) is scrolled to its end: the listener's
 * loading() runs once, a list shows "加载中…" under its rows, and loadOver(hasMore) ends the load;
 * after loadOver(false) the end loads nothing more.
 */
public class PullOnLoading {

    public interface OnPullOnLoadingListener {
        void loading();
    }

    private OnPullOnLoadingListener listener;
    private boolean loading;
    private boolean hasMore = true;
    private TextView footer;
    private ListView listView;

    public PullOnLoading(Context context, View view) {
        this(context, view, view);
    }

    /**
     * scrollView is the list or scroll view whose end loads more; rootView is the page around it.
     */
    public PullOnLoading(Context context, View rootView, View scrollView) {
        // Every AbsListView loads more, but only a ListView shows the footer.
        if (scrollView instanceof AbsListView) {
            if (scrollView instanceof ListView) {
                listView = (ListView) scrollView;
                footer = new TextView(context);
                footer.setText("加载中…");
                footer.setGravity(Gravity.CENTER);
                footer.setTextColor(0xff999999);
                int padding = RCAndroid.dip2px(context, 12);
                footer.setPadding(0, padding, 0, padding);
            }
            ((AbsListView) scrollView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // An empty list never counts as at its end. The count includes header and
                    // footer rows.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        atEnd();
                    }
                }
            });
        } else if (scrollView instanceof ScrollView) {
            final ScrollView scroll = (ScrollView) scrollView;
            // View.setOnScrollChangeListener needs API 23.
            scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // At the end when the bottom of the viewport reaches the bottom of the scroll
                    // view's only child.
                    if (scroll.getChildCount() > 0
                            && scrollY + scroll.getHeight() >= scroll.getChildAt(0).getHeight()) {
                        atEnd();
                    }
                }
            });
        }
    }

    public void setOnPullOnLoadingLintener(OnPullOnLoadingListener listener) {
        this.listener = listener;
    }

    private void atEnd() {
        // At most one load at a time. Nothing more after loadOver(false), and nothing is flagged
        // without a listener.
        if (loading || !hasMore || listener == null) {
            return;
        }
        loading = true;
        // Added once, and not selectable, so tapping it does nothing.
        if (footer != null && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footer, null, false);
        }
        listener.loading();
    }

    /**
     * The page came in (or failed): whether more pages can follow.
     */
    public void loadOver(boolean hasMore) {
        this.hasMore = hasMore;
        // Clears the flag even when no load was running.
        loading = false;
        if (footer != null) {
            listView.removeFooterView(footer);
        }
    }
}
