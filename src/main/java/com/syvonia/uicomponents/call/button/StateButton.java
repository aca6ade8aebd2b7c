package com.syvonia.uicomponents.call.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with its own background and text colour for each state: normal, pressed and disabled.
 */
public class StateButton extends Button {
    private int normalBackground, pressedBackground, unableBackground;
    private int normalText, pressedText, unableText;

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalText = pressedText = unableText = getCurrentTextColor();
    }

    public void setNormalBackgroundColor(int color) {
        normalBackground = color;
        updateBackground();
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackground = color;
        updateBackground();
    }

    public void setUnableBackgroundColor(int color) {
        unableBackground = color;
        updateBackground();
    }

    public void setNormalTextColor(int color) {
        normalText = color;
        updateTextColor();
    }

    public void setPressedTextColor(int color) {
        pressedText = color;
        updateTextColor();
    }

    public void setUnableTextColor(int color) {
        unableText = color;
        updateTextColor();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(unableBackground));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBackground));
        states.addState(new int[]{}, shape(normalBackground));
        setBackground(states);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        return drawable;
    }

    private void updateTextColor() {
        setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{unableText, pressedText, normalText}));
    }
}
