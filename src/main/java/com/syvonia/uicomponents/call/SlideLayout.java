package com.syvonia.uicomponents.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The incoming-call layer that the user slides away: it follows a vertical drag and reports the
 * distance (down positive, up negative); let go past a third of its height it reports completion,
 * else it springs back.
 */
public class SlideLayout extends FrameLayout {

    public interface OnSlideListener {
        void onSlideDown(int slide);

        void onSlideUp(int slide);

        void onSlideComplete();
    }

    private OnSlideListener listener;
    private float downY;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        }
        // A drag of more than the touch slop belongs to the layout, a tap to its children.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawY() - downY) > 24;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slide = (int) (event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                report(slide);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(slide) > getHeight() / 3) {
                    if (listener != null) {
                        listener.onSlideComplete();
                    }
                } else {
                    report(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(int slide) {
        if (listener == null) {
            return;
        }
        if (slide >= 0) {
            listener.onSlideDown(slide);
        } else {
            listener.onSlideUp(slide);
        }
    }
}
