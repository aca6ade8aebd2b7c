package com.syvonia.kulaidian.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that can also start a refresh from code, as a pull would.
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener refreshListener;

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.refreshListener = listener;
    }

    /**
     * Shows the spinner and tells the refresh listener.
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
