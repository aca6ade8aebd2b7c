package com.syvonia.uicomponents.call.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonia.uicomponents.call.util.DimensionUtils;

/**
 * What an empty list shows: an icon, a title and, when one is set, a subtitle, centred.
 */
public class NullDataView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;

    public NullDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon);
        title = new TextView(context);
        title.setTextSize(15);
        title.setTextColor(0xFF92959C);
        title.setPadding(0, DimensionUtils.dpToPx(context, 12), 0, 0);
        addView(title);
        subtitle = new TextView(context);
        subtitle.setTextSize(13);
        subtitle.setTextColor(0xFFB4B6BB);
        subtitle.setPadding(0, DimensionUtils.dpToPx(context, 6), 0, 0);
        subtitle.setVisibility(GONE);
        addView(subtitle);
    }

    public void setIconDrawable(int resId) {
        icon.setImageResource(resId);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setSubtitleText(String text) {
        subtitle.setText(text);
        subtitle.setVisibility(text == null || text.isEmpty() ? GONE : View.VISIBLE);
    }
}
