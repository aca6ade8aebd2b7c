package com.syvonia.uicomponents.call.indicator.buildins;

import android.content.Context;
import android.graphics.Canvas;

import com.syvonia.uicomponents.call.indicator.LinePagerIndicator;

/**
 * A line indicator drawn as a bar in the line colour with a border around it and a dot at its
 * centre.
 */
public class BorderLineIndicator extends LinePagerIndicator {
    private final float borderWidth;
    private int borderColor;
    private int lineColor;
    private int centerColor;

    public BorderLineIndicator(Context context) {
        super(context);
        borderWidth = context.getResources().getDisplayMetrics().density;
    }

    public void setBorderColors(Integer... colors) {
        borderColor = colors[0];
    }

    public void setLineColors(Integer... colors) {
        lineColor = colors[0];
    }

    public void setCenterColors(Integer... colors) {
        centerColor = colors[0];
    }

    @Override
    protected void drawLine(Canvas canvas) {
        float radius = getRoundRadius();
        paint.setColor(borderColor);
        lineRect.inset(-borderWidth, -borderWidth);
        canvas.drawRoundRect(lineRect, radius + borderWidth, radius + borderWidth, paint);
        lineRect.inset(borderWidth, borderWidth);
        paint.setColor(lineColor);
        canvas.drawRoundRect(lineRect, radius, radius, paint);
        paint.setColor(centerColor);
        canvas.drawCircle(lineRect.centerX(), lineRect.centerY(), getLineHeight() / 4, paint);
    }
}
