package com.syvonia.uicomponents.call.popupwindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.syvonia.uicomponents.R;
import com.syvonia.uicomponents.call.util.DimensionUtils;

/**
 * The bubble over the home screen's make button that tells a new user to make a call show there.
 * Hidden until shown; a tap on it hides it.
 */
public class HomeMakeGuideView extends TextView {

    public HomeMakeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.uic_make_guide);
        setTextColor(0xFFFFFFFF);
        setTextSize(14);
        setGravity(Gravity.CENTER);
        int padding = DimensionUtils.dpToPx(context, 10);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xFF52D5C1);
        bubble.setCornerRadius(padding * 2);
        setBackground(bubble);
        setOnClickListener(v -> hide());
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
