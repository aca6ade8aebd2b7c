/*
 * Draws a check mark as two stroked lines whose corners are fixed fractions of a square view. The
 * mark is revealed from its start to its end as a 400 ms linear animator moves progress from 0 to
 * 1. Colour and stroke width come from styled attributes. Each animator update stores progress and
 * requests a redraw, and onDraw cuts the matching share of the path's length into checkPath.
 */
package com.syvonia.uicomponents.call.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syvonia.uicomponents.R;

public class TickView extends View {
    private Path tickPath;
    private Path checkPath;
    private Paint paint;
    private PathMeasure pathMeasure;
    private int size;
    private int color;
    private ValueAnimator animator;
    private float strokeWidth;
    /**
     * Share of the tick drawn, from 0 to 1; it stays 0 until an animation runs, so a fresh view
     * draws nothing.
     */
    private float progress;

    private int height;

    // tick corner points as fractions of the view size
    private float startXRatio = 0.2659f;
    private float startYRatio = 0.4588f;
    private float midXRatio = 0.4541f;
    private float midYRatio = 0.6306f;
    private float endXRatio = 0.7553f;
    private float endYRatio = 0.3388f;


    public TickView(Context context) {
        this(context,null);
    }

    public TickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TickView);
        color = ta.getColor(R.styleable.TickView_color, Color.parseColor("#41D3BD"));
        // getDimension returns pixels, and the 5f default is also taken as pixels, not dp.
        strokeWidth = ta.getDimension(R.styleable.TickView_strokeWidth, 5f);

        ta.recycle();
        initPaint();

    }

    public void initPaint() {
        checkPath = new Path();
        tickPath = new Path();
        pathMeasure = new PathMeasure();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // Built once here and reused by every startTickAnimation call.
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // postInvalidate rather than invalidate, so the redraw request is valid from any
                // thread.
                postInvalidate();
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        tickPath.reset();
        // With a 144-pixel square the three corners come to about (38.3, 66.1), (65.4, 90.8) and
        // (108.8, 48.8).
        tickPath.moveTo(size * startXRatio, height * startYRatio);
        tickPath.lineTo(size * midXRatio, height * midYRatio);
        tickPath.lineTo(size * endXRatio, height * endYRatio);

        // draw only the part of the tick reached by the animation
        pathMeasure.setPath(tickPath, false);
        // checkPath is not cleared here, so each frame appends another segment running from the
        // start of the tick to the current length; only startTickAnimation replaces it with an
        // empty path. At progress 0 the segment has zero length and adds nothing.
        pathMeasure.getSegment(0, pathMeasure.getLength() * progress, checkPath, true);
        // The zero-length line gives the destination one more operation, which older
        // hardware-accelerated canvases need before they will draw a path built by getSegment.
        checkPath.rLineTo(0, 0);
        canvas.drawPath(checkPath, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller of the two offered sizes whatever the spec mode, making the view
        // square; height mirrors size so onDraw scales both axes alike.
        size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        height = size;
        setMeasuredDimension(size, size);
    }

    public void startTickAnimation() {
        // Ending any running animation first jumps it to 1 before the new run restarts from 0 with
        // a fresh checkPath.
        finishTickAnimation();
        checkPath = new Path();
        if (animator != null) {
            animator.start();
        }
    }

    public void finishTickAnimation() {
        if (animator != null) {
            // end() jumps the animator to its final value, which the update listener turns into
            // progress 1, a whole tick.
            animator.end();
        }
    }


}
