package com.syvonia.kulaidian.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * A card whose sides keep width / height = ratio; the base side (0 width, 1 height) sets the
 * other.
 */
public class AspectCardView extends CardView {
    private float ratio;
    private int base;

    public AspectCardView(Context context, AttributeSet attrs) {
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
        int[] specs = AspectFrameLayout.keepRatio(ratio, base, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }
}
