package com.syvonia.uicomponents.call.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Asks for the next page when a downward scroll reaches the end of the list.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * @param view the list that reached its end
     */
    public abstract void onLoadMore(View view);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore(recyclerView);
        }
    }
}
