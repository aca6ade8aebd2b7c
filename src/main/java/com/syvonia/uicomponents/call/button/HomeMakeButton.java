/*
 * Builds a round "make" button by stacking two centered ImageViews in a FrameLayout: a fixed 38dp
 * background image and, above it, a wrap-content icon. show and hide change only the icon's
 * visibility, so the background is drawn either way.
 */
package com.syvonia.uicomponents.call.button;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvonia.uicomponents.R;
import com.syvonia.uicomponents.call.util.DimensionUtils;

/**
 * 创建按钮
 */
public class HomeMakeButton extends FrameLayout {

  public ImageView icon;

  public HomeMakeButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    // include bg
    ImageView bg = new ImageView(getContext());
    LayoutParams bgParams
        = new LayoutParams(DimensionUtils.dpToPx(getContext(), 38.0F),
        DimensionUtils.dpToPx(getContext(), 38.0F));
    bgParams.gravity = Gravity.CENTER;
    bg.setLayoutParams(bgParams);
    bg.setImageResource(R.drawable.home_navigation_make_bg);
    // Added before the icon, so the icon is drawn on top of this background.
    addView(bg);

    // include icon
    icon = new ImageView(getContext());
    LayoutParams iconParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    iconParams.gravity = Gravity.CENTER;
    icon.setLayoutParams(iconParams);
    icon.setImageResource(R.drawable.home_navigation_make_icon);
    addView(icon);
  }

  public void show() {
    icon.setVisibility(VISIBLE);
  }

  public void hide() {
    // GONE also drops the icon from FrameLayout measurement, so a wrap_content frame then sizes to
    // the 38dp background alone.
    icon.setVisibility(GONE);
  }
}
