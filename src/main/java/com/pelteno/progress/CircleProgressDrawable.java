package com.pelteno.progress;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning loading ring of the player's tip layer: the support library's circular progress
 * drawable under the names that the tip layer calls.
 */
public class CircleProgressDrawable extends CircularProgressDrawable {

    public CircleProgressDrawable(Context context, View parent) {
        super(context);
        setCallback(parent);
    }

    public void setColors(int[] colors) {
        setColorSchemeColors(colors);
    }

    /**
     * 0 is the large ring and 1 the default one.
     */
    public void setSizeType(int sizeType) {
        setStyle(sizeType);
    }

    public void setProgressRange(float start, float end) {
        setStartEndTrim(start, end);
    }

    public void setShowArrow(boolean show) {
        setArrowEnabled(show);
    }
}
