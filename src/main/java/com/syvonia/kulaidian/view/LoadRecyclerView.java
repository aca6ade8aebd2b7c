package com.syvonia.kulaidian.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that tells its listener when it is scrolled down to its last item, so that the
 * next page can be loaded.
 */
public class LoadRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadListener;

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadListener != null && dy > 0 && !canScrollVertically(1)) {
            loadListener.onLoadComplete();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadComplete();
    }
}
