package com.syvonia.kulaidian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset and whose touch scrolling can be turned off.
 */
public class YSScrollView extends ScrollView {
    private IOnScrollListener scrollListener;
    private boolean scrollEnable = true;

    public YSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(IOnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }

    public interface IOnScrollListener {
        void onScroll(int y);
    }
}
