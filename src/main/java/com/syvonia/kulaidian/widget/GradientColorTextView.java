/*
 * Draws its text as one line centered in the view, filled with a vertical gradient, in place of
 * the normal TextView drawing. showText sets the text, shows the view, scales it from 1.2 down to
 * 1, waits, then fades it out and hides it. Alpha and scale are reset afterwards, so the next call
 * starts from the normal state.
 */
package com.syvonia.kulaidian.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class GradientColorTextView extends android.support.v7.widget.AppCompatTextView {
    private LinearGradient gradient;
    private Paint paint;
    private Rect textBounds = new Rect();
    private AnimatorSet animatorSet = null;

    public GradientColorTextView(Context context) {
        super(context);
        init();
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is built once, from the height measured at the first draw, and then kept.
        // Its stops hold the first colour down to 30% of the height, blend until 80%, and hold the
        // last colour to the bottom.
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), new int[]{0xFFFFE259, 0xFFFFE259, 0xFF00FFD8,0xFF00FFD8}, new float[]{0.005F, 0.3F, 0.8F, 1F}, Shader.TileMode.CLAMP);
            paint = getPaint();
            paint.setShader(gradient);
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
        }

        // super.onDraw is not called, so only this drawText appears. Example: a 200x100 view with
        // 80x40 text bounds draws at x = 100 - 40 = 60, baseline y = 50 + 20 = 70.
        String txt = getText().toString();
        paint.getTextBounds(txt, 0, txt.length(), textBounds);

        canvas.drawText(txt, getMeasuredWidth() / 2f - textBounds.width() / 2f , getMeasuredHeight() / 2f + textBounds.height() /2f, paint);
    }

    public void showText(String txt) {
        // The old set must be cancelled before setVisibility(VISIBLE), because its cancel callback
        // sets GONE and would otherwise hide the new text.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        setText(txt);
        setVisibility(View.VISIBLE);


        animatorSet = new AnimatorSet();
        setPivotY(getHeight() * 0.6f);
        setPivotX(getWidth() * 0.6f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX",  1.2F, 1F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY",  1.2F, 1F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha",  1F, 0);
        animatorX.setDuration(300);
        animatorY.setDuration(300);
        animator.setDuration(300);

        // The fade is played after the 300 ms scale, so this delay counts from there. The text
        // stays opaque for about 1100 ms and is gone after about 1400 ms.
        animator.setStartDelay(800);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY).before(animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                setAlpha(1f);
                setScaleX(1f);
                setScaleY(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(GONE);
                setAlpha(1f);
                setScaleX(1f);
                setScaleY(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            // Listeners are removed without cancelling the set, so a running animation no longer
            // hides the view or resets it when it ends.
            animatorSet.removeAllListeners();
        }
    }
}
