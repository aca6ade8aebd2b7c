package com.syvonia.kulaidian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Takes horizontal swipes away from its children and swallows them, unless interception is
 * disabled; vertical moves and taps reach the children.
 */
public class InterceptHorizontalScrollRelativeLayout extends RelativeLayout {
    private final int touchSlop;
    private boolean interceptDisabled;
    private float downX;
    private float downY;

    public InterceptHorizontalScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterceptDisabled(boolean disabled) {
        this.interceptDisabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !interceptDisabled) {
            float dx = Math.abs(ev.getX() - downX);
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !interceptDisabled || super.onTouchEvent(event);
    }
}
