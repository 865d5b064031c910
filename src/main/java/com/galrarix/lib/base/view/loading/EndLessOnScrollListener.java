package com.galrarix.lib.base.view.loading;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list laid out by a LinearLayoutManager is scrolled down to its
 * last item; currentPage counts the pages asked for (1 for the first after the opening page).
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private int currentPage = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Any layout manager that is not a LinearLayoutManager makes this cast throw.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Only scrolling down counts, and every such call while the last item is visible raises
        // the page.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
