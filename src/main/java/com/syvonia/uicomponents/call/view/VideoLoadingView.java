/*
 * Draws a thin white line along the top edge that grows outward from the screen's horizontal
 * centre and snaps back, over and over, as a loading indicator. A repeating ValueAnimator feeds
 * half-lengths to an update listener that moves startX and endX. onDraw paints the line and then
 * puts both ends back at the centre unless the line is held. Cancelling can leave a full-width
 * line held in place when holdLineAfterLoaded is set.
 */
package com.syvonia.uicomponents.call.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.syvonia.uicomponents.call.utils.StatusBarUtils;

public class VideoLoadingView extends View {

    private Paint paint;
    private int startX, endX, initialStartX, initialEndX;
    private int lastAnimatedValue = 0;
    private ValueAnimator animator;
    private boolean holdLineAfterLoaded = false;
    private boolean lineHeld = false;
    /**
     * Positions come from the display width, not this view's width.
     */
    private int screenWidth;

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStrokeWidth(4f);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initialStartX = screenWidth / 2;
        initialEndX = screenWidth / 2;
        startX = initialStartX;
        endX = initialEndX;
    }

    /**
     * 动画结束后，是否持续显示线条
     */
    public void setHoldLineAfterLoaded(boolean holdLineAfterLoaded) {
        this.holdLineAfterLoaded = holdLineAfterLoaded;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(startX, 0, endX, 0, paint);

        // Resetting after each draw means the next update measures from the centre again, so the
        // drawn half-length equals the latest animated value.
        if(!lineHeld) {
            startX = initialStartX;
            endX = initialEndX;
        }
    }

    /**
     * Cancelling a previous run fires its cancel listener; the new run then starts again from the
     * centre, so a held full-width line is not drawn.
     */
    public void startAnimation() {
        if(animator != null) {
            animator.cancel();
        }
        lineHeld = false;
        lastAnimatedValue = 0;
        startX = initialStartX;
        endX = initialEndX;
        setVisibility(View.VISIBLE);
        // The half-length runs from 1 to 40 dp short of half the screen in each 700 ms cycle.
        // Example: a width of 1080 with 40 dp = 120 px gives 1 to 420, and at 300 the line spans
        // 240 to 840.
        animator = ValueAnimator.ofInt(1, initialStartX - StatusBarUtils.dpToPx(getContext(), 40));
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // Only growing values are applied; onAnimationRepeat clears lastAnimatedValue so
                // the next cycle starts small again.
                if(currentValue > lastAnimatedValue) {
                    lastAnimatedValue = currentValue;
                    startX = startX - currentValue;
                    endX = endX + currentValue;
                    invalidate();
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A held line stays full width because onDraw skips its reset while lineHeld is
                // true.
                if(holdLineAfterLoaded) {
                    lineHeld = true;
                    startX = 0;
                    endX = screenWidth;
                    invalidate();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                lastAnimatedValue = 0;
                startX = initialStartX;
                endX = initialEndX;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed first, so cancelling here neither holds the line nor triggers a
        // redraw.
        if(animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public void cancelAnimation() {
        if(animator != null) {
            animator.cancel();
        }
    }

    /**
     * Hides the view only when an animation was ever started; cancelAnimation alone leaves the
     * view visible.
     */
    public void stopAndHide() {
        if(animator != null) {
            animator.cancel();
            setVisibility(View.INVISIBLE);
        }
    }

    public void startLoading() {
        startAnimation();
    }

    public void stopLoading() {
        cancelAnimation();
    }

    public void finishLoading() {
        stopAndHide();
    }
}
