/*
 * Text view that can paint its text with a left-to-right gradient instead of a flat color.
 * setGradientColors records the two colors and requests layout. onLayout then builds a
 * LinearGradient across the current width and installs it as the paint's shader. Either
 * setTextColor overload removes the shader and switches the gradient off.
 */
package com.syvonia.accessibility.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

    private LinearGradient gradient;
    private int startColor;
    private int endColor;
    //设置渐变色后为true，调用setTextColor设置普通颜色后为false；
    //onLayout中只在为true时应用渐变色
    private boolean gradientEnabled = false;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (gradientEnabled) {
            // Rebuilt when the bounds change, because the gradient runs from x 0 to the width read
            // when it was created.
            if (gradient == null || changed) {
                //the original 0,0 is top left point of the TextView
                gradient = new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
            }
            getPaint().setShader(gradient);
            // Calls the super version because this class's own setTextColor would clear the shader
            // and turn the gradient off again.
            super.setTextColor(startColor);
        }
    }

    /**
     * @param startColor the start color
     * @param endColor end color
     */
    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        gradient = null;
        gradientEnabled = true;
        // The new colors appear only after the next layout pass runs onLayout.
        requestLayout();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        getPaint().setShader(null);
        gradientEnabled = false;
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        getPaint().setShader(null);
        gradientEnabled = false;
    }
}
