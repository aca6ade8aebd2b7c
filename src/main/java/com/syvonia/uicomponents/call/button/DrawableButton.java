package com.syvonia.uicomponents.call.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 自定义drawable大小的button
 */
public class DrawableButton extends AppCompatButton {

  // 尚未布局时设置的drawable，等宽度确定后再计算边距
  private Drawable pendingDrawable;

  public DrawableButton(Context context) {
    super(context);
  }

  public DrawableButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // 设置drawable
  public void setDrawable(int resId) {
    Drawable drawable = getResources().getDrawable(resId);
    if (drawable != null) {
      // Centers the drawable via left padding: a 200px button with a 48px drawable gets 100 - 24 =
      // 76px. Before layout getWidth() is 0, so the padding is recomputed once the size is known.
      int padding = getWidth()/2 - drawable.getIntrinsicWidth()/2; // 距离左侧的边距
      setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
      setPadding(padding, 0, 0, 0);
      pendingDrawable = getWidth() == 0 ? drawable : null;
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (pendingDrawable != null && w > 0) {
      int padding = w/2 - pendingDrawable.getIntrinsicWidth()/2;
      pendingDrawable = null;
      setPadding(padding, 0, 0, 0);
    }
  }
}
