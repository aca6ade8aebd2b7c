package com.syvonia.kulaidian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose sides keep width / height = ratio; the base side (0 width, 1 height) sets the
 * other.
 */
public class AspectFrameLayout extends FrameLayout {
    private float ratio;
    private int base;

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBase(int base) {
        this.base = base;
        requestLayout();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = keepRatio(ratio, base, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }

    /** The width and height specs with the side that the base doesn't name set by the ratio. */
    static int[] keepRatio(float ratio, int base, int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && base == 0) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (ratio > 0) {
            int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }
}
