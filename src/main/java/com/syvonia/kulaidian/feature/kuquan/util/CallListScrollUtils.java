package com.syvonia.kulaidian.feature.kuquan.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds the card of a video list that plays by itself: the first one on screen that shows enough
 * of itself.
 */
public class CallListScrollUtils {

    /**
     * The first visible item with at least {@code minVisiblePx} of it (or all of it, if it is
     * smaller) inside the list, or -1.
     */
    public static int findAutoPlayPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int minVisiblePx) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0) {
            return -1;
        }
        for (int position = first; position <= last; position++) {
            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                continue;
            }
            int visible = Math.min(view.getBottom(), recyclerView.getHeight()) - Math.max(view.getTop(), 0);
            if (visible >= Math.min(minVisiblePx, view.getHeight())) {
                return position;
            }
        }
        return -1;
    }

    public static int findPlayPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int minVisiblePx) {
        return findAutoPlayPosition(layoutManager, recyclerView, minVisiblePx);
    }
}
