package com.kulaidian.commonmodule.widget.shinebutton;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The like button: a tap toggles it and reports the new state; checked, its icon turns red and a
 * ring shines out from it. {@link #setChecked} changes the state without a report.
 */
public class ShineButton extends ImageView {
    private static final int CHECKED_COLOR = 0xFFFF4D6A;

    public interface OnCheckStateChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckStateChangeListener listener;
    private boolean checked;
    private float shine = -1;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(CHECKED_COLOR);
        setOnClickListener(v -> {
            setChecked(!checked);
            if (checked) {
                showAnim();
            }
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        });
    }

    /**
     * The shine is drawn by the button itself, so the activity has nothing to host.
     */
    public void init(Activity activity) {
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setColorFilter(CHECKED_COLOR, PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }

    public void showAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            shine = (float) a.getAnimatedValue();
            float scale = 1 + 0.3f * (float) Math.sin(Math.PI * shine);
            setScaleX(scale);
            setScaleY(scale);
            if (shine >= 1) {
                shine = -1;
            }
            invalidate();
        });
        animator.start();
    }

    public void playShineAnimation() {
        showAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shine >= 0) {
            float max = Math.min(getWidth(), getHeight()) / 2f;
            paint.setAlpha((int) (255 * (1 - shine)));
            paint.setStrokeWidth(max * 0.15f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.6f + 0.4f * shine), paint);
        }
    }
}
