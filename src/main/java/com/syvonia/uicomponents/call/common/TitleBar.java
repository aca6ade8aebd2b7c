/*
 * Builds a title bar as a RelativeLayout holding a left image, a centered single-line title and a
 * right image, added in that order. Styling comes from XML attributes read in readAttributes,
 * which must run before initViews because initViews applies those fields to the new views and the
 * background. The one-argument constructor skips attribute reading, so every style field keeps its
 * Java default of zero or null. Click callbacks are stored in fields and forwarded by wrapper
 * listeners on the icons, which pass the clicked ImageView to the callback.
 */
package com.syvonia.uicomponents.call.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvonia.uicomponents.R;

/**
 * 自定义的去到导航条
 */
public class TitleBar extends RelativeLayout {

  // Listeners
  private LeftClickListener leftClickListener;
  private RightClickListener rightClickListener;

  // Properties
  private String centerText;
  private int centerTextSize;
  private int centerTextColor;
  private int backgroundColor;
  private int leftDrawableRes;
  private int rightDrawableRes;

  // Views
  private TextView titleText;
  private ImageView leftIcon;
  private ImageView rightIcon;

  /**
   * With no attributes read, the bar starts with no title text, a text size of 0, colour value 0
   * for the text and background, and no images because both resource ids stay 0.
   */
  public TitleBar(Context context) {
    super(context);
    initViews(context);
  }

  public TitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    initViews(context);
  }

  public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initViews(context);
  }

  /**
   * 读取自定义属性
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context
        .obtainStyledAttributes(attrs, R.styleable.TitleBar);
    centerText = typedArray.getString(R.styleable.TitleBar_centerText);
    // Read with getInteger and later passed to TextView.setTextSize, which treats it as scaled
    // pixels; 19 when the attribute is unset.
    centerTextSize = typedArray.getInteger(R.styleable.TitleBar_centerTextSize, 19);
    centerTextColor = typedArray.getInteger(R.styleable.TitleBar_centerTextColor, Color.parseColor("#FFFFFF"));
    backgroundColor = typedArray.getColor(R.styleable.TitleBar_backgroundColor, Color.parseColor("#41D3BD"));
    leftDrawableRes = typedArray.getResourceId(R.styleable.TitleBar_leftDrawable, R.drawable.title_bar_back);
    // 0 means no right image, and initViews then leaves the right icon empty.
    rightDrawableRes = typedArray.getResourceId(R.styleable.TitleBar_rightDrawable, 0);
    typedArray.recycle();
  }

  /**
   * 初始化view
   */
  private void initViews(Context context) {
    leftIcon = new ImageView(context);
    LayoutParams leftIconParams
        = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    leftIconParams.addRule(CENTER_VERTICAL);
    // Margins and paddings here are raw pixels, not dp, so the 24px margin and 30px side padding
    // look smaller on denser screens.
    leftIconParams.leftMargin = 24;
    leftIcon.setPadding(30,0,30,0);
    leftIcon.setLayoutParams(leftIconParams);
    if (leftDrawableRes != 0)
      leftIcon.setImageResource(leftDrawableRes);

    // center text
    titleText = new TextView(context);
    titleText.setTextSize(centerTextSize);
    titleText.setTextColor(centerTextColor);
    titleText.setLines(1);
    // Caps the title at one line and a width of about ten ems.
    titleText.setMaxEms(10);
    LayoutParams centerTextParams
        = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    centerTextParams.addRule(CENTER_IN_PARENT);
    titleText.setLayoutParams(centerTextParams);
    titleText.setText(centerText);

    // right icon
    rightIcon = new ImageView(context);
    LayoutParams rightIconParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    rightIconParams.addRule(CENTER_VERTICAL);
    rightIconParams.addRule(ALIGN_PARENT_RIGHT);
    rightIconParams.rightMargin = 24;
    rightIcon.setPadding(30,0,30,0);
    rightIcon.setLayoutParams(rightIconParams);
    if (rightDrawableRes != 0)
      rightIcon.setImageResource(rightDrawableRes);

    addView(leftIcon);
    addView(titleText);
    addView(rightIcon);

    setBackgroundColor(backgroundColor);
  }

  /**
   * 设置中间文字
   */
  public void setCenterText(String text) {
    // Null or empty text is ignored, so this cannot clear an existing title.
    if (titleText != null && !TextUtils.isEmpty(text)) {
      titleText.setText(text);
    }
  }

  /**
   * 设置左边图片
   */
  public void setLeftDrawable(int resId) {
    if (leftIcon != null) {
      leftIcon.setImageResource(resId);
    }
  }

  /**
   * 设置右边图片
   */
  public void setRightDrawable(int resId) {
    if (rightIcon != null) {
      rightIcon.setImageResource(resId);
    }
  }

  /**
   * 设置背景颜色
   */
  public void setBackground(int color) {
    // Overloads View.setBackground(Drawable) by parameter type; an int argument lands here and is
    // applied as a colour.
    setBackgroundColor(color);
  }

  /**
   * 设置左键点击事件
   */
  public void setLeftOnClickListener(LeftClickListener listener) {
    // Stored before the null check, so passing null later mutes an earlier wrapper, which re-reads
    // this field on each click, though the icon stays clickable.
    leftClickListener = listener;
    if (leftIcon != null && listener != null) {
      leftIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (leftClickListener != null) leftClickListener.onLeftClick(leftIcon);
        }
      });
    }
  }

  /**
   * 设置右键点击事件
   */
  public void setRightOnClickListener(RightClickListener listener) {
    // As on the left, the wrapper re-reads this field on every click, so null disables callbacks
    // without removing the wrapper.
    rightClickListener = listener;
    if (rightIcon != null && listener != null) {
      rightIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (rightClickListener != null) rightClickListener.onRightClick(rightIcon);
        }
      });
    }
  }

  public interface LeftClickListener {
    void onLeftClick(ImageView view);
  }

  public interface RightClickListener {
    void onRightClick(ImageView view);
  }
}
