/*
 * Draws a vertical meter of 17 short horizontal bars stacked up from the bottom of the view and
 * centred across its width. All 17 are drawn first in a faint background colour, then the lowest
 * ones again in a gradient to show progress out of max. setMax and setProgress store a value and
 * request a redraw.
 */
package com.syvonia.uicomponents.call.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgressBar extends View {
    private Paint backgroundPaint;
    private Paint progressPaint;
    private int barSpacing;
    private int barWidth;
    private int strokeWidth;
    private static final int DEFAULT_MAX = 100;
    private int max = DEFAULT_MAX;
    private int progress;

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBar(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Sizes are given in dp, converted to pixels and truncated: each bar is 5 dp wide and 1.67
        // dp thick, with 3 dp between bars.
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.67f, context.getResources().getDisplayMetrics());
        barSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());

        int bsw = strokeWidth;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#4dffffff"));
        backgroundPaint.setStyle((Paint.Style.FILL));
        backgroundPaint.setStrokeWidth(bsw);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        // A vertical gradient that repeats every strokeWidth pixels, the thickness of one bar.
        progressPaint.setShader(new LinearGradient(0, 0, 0, strokeWidth, Color.parseColor("#ffe259"), Color.parseColor("#00ffd8"), Shader.TileMode.REPEAT));
        progressPaint.setStrokeWidth(bsw);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawLine 时Y轴高度
        int height = getHeight();
        int width = getWidth();

        int startX = (int) ((width - barWidth) / 2f);
        // The lowest bar's centre line sits one stroke width above the bottom; each step then
        // moves up by one gap plus one thickness.
        int startY = height - strokeWidth;

        // 背景列表
        canvas.save();
        // The background loop draws all 17 bars whatever the progress.
        for (int i = 0; i < 17; i++) {
            canvas.drawLine(startX, startY, startX + barWidth, startY, backgroundPaint);
            canvas.translate(0, -barSpacing - strokeWidth);
        }
        canvas.restore();

        // 进度列表
        canvas.save();
        // The count of filled bars is progress over max, scaled to 17 and rounded: 50 of 100 gives
        // 8.5, drawn as 9.
        int len = Math.round(progress * 1f / max * 17);
        for (int i = 0; i < len; i++) {
            canvas.drawLine(startX, startY, startX + barWidth, startY, progressPaint);
            canvas.translate(0, -barSpacing - strokeWidth);
        }
        canvas.restore();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
