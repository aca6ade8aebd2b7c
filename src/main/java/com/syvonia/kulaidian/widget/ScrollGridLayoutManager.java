/*
 * Grid layout manager whose vertical scrolling can be switched off at run time; it is on by
 * default.
 */
package com.syvonia.kulaidian.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class ScrollGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 禁止/启动 ScrollGridLayoutManager 的滚动功能
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled this returns false and stops vertical scrolling. When enabled it defers to
        // the superclass, which still returns false in horizontal orientation. Horizontal
        // scrolling is not affected.
        return this.scrollEnabled && super.canScrollVertically();
    }
}
