package com.syvonia.uicomponents.call.smooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.uicomponents.call.util.DimensionUtils;

/**
 * The answer / hang-up slider of the call preview: the logo sits in the middle over an animated
 * guide; dragged more than a third of the width to the right it answers, to the left it hangs up,
 * else it springs back.
 */
public class SmoothLayout extends FrameLayout {

    public interface OnCallOperateListener {
        void onAnswer();

        void onHangUp();

        void onSlideStart();

        void onSlideCancel();
    }

    private final SimpleDraweeView guide;
    private final ImageView logo;
    private OnCallOperateListener listener;
    private float downX;

    public SmoothLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        guide = new SimpleDraweeView(context);
        addView(guide, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, 72), Gravity.CENTER));
        logo = new ImageView(context);
        int size = DimensionUtils.dpToPx(context, 72);
        addView(logo, new LayoutParams(size, size, Gravity.CENTER));
        logo.setOnTouchListener((v, event) -> onLogoTouch(event));
    }

    public SimpleDraweeView getGuide() {
        return guide;
    }

    public ImageView getLogo() {
        return logo;
    }

    public void setOnCallOperateListener(OnCallOperateListener listener) {
        this.listener = listener;
    }

    private boolean onLogoTouch(MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                if (listener != null) {
                    listener.onSlideStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                logo.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                logo.setTranslationX(0);
                if (listener == null) {
                    break;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    listener.onAnswer();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && -dx > getWidth() / 3f) {
                    listener.onHangUp();
                } else {
                    listener.onSlideCancel();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
