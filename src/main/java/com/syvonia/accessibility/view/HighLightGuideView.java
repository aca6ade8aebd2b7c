/*
 * Overlay that dims its area with a translucent black mask but leaves uncovered a display-wide
 * horizontal band between the two y values in location. onDraw paints the mask and cuts out the
 * band in an offscreen layer. onLayout places an optional image just above the band's top edge
 * near the right side. A centered countdown text can be added on top. setLocation stores the band
 * without redrawing.
 */
package com.syvonia.accessibility.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @usage 在指定区域显示遮罩图层
 */
public class HighLightGuideView extends FrameLayout {
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private int maskColor;
    private float[] location = new float[2]; //指定高亮区域在所处的view中的上下物理像素位置
    private int screenWidth;
    private ImageView imageView;
    private TextView countDownView;

    public HighLightGuideView(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public HighLightGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL); //画填充的矩形
        paint.setAntiAlias(true); //防锯齿
        // Alpha 51 of 255, roughly 20 percent black.
        maskColor = Color.argb(51, 0, 0, 0); //设置半透明度为0.2，遮罩区域曝光
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR); //图层叠加
        setWillNotDraw(false);
        // Being clickable, the overlay consumes touches that its children do not handle, so views
        // beneath it do not receive them.
        setClickable(true);

        // Read once, so the band always spans the display width rather than this view's width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setLocation(float[] location) {
        this.location = location;
    }

    /**
     * 显示蒙层上的图片
     *
     * @param imgResId 图片资源id
     */
    public void showImage(int imgResId) {
        removeAllViews();
        // removeAllViews also dropped any countdown text, so the reference is cleared and
        // initCountDownView rebuilds it.
        countDownView = null;
        imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(imgResId);
        addView(imageView);
    }

    /**
     * 清除矩形色块
     */
    public void clearMask() {
        if (imageView != null) {
            removeView(imageView);
        }
        // The mask becomes fully transparent, but the view still consumes touches.
        maskColor = Color.argb(0, 0, 0, 0);
        invalidate();
    }

    public void initCountDownView() {
        if (countDownView == null) {
            countDownView = new TextView(getContext());
            countDownView.setTextColor(Color.BLACK);
            countDownView.setTextSize(50);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            countDownView.setLayoutParams(layoutParams);
            addView(countDownView);
        }
    }

    public void setCountDownText(int time) {
        initCountDownView();
        if (countDownView != null) {
            countDownView.setText(String.valueOf(time));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sc = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(maskColor);
        // The band is first filled with opaque white over the mask, then drawn again in XOR mode.
        // Where both source and destination are opaque, XOR leaves zero alpha, so the band becomes
        // fully clear. An XOR draw straight over the 20 percent mask would instead leave white at
        // 80 percent.
        canvas.drawRect(0, location[0], screenWidth, location[1], paint);
        paint.setXfermode(xfermode);
        canvas.drawRect(0, location[0], screenWidth, location[1], paint);
        // Reset so the first rectangle in the next onDraw draws normally.
        paint.setXfermode(null);
        paint.setMaskFilter(null);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (imageView != null) {
            // super.onLayout has already sized the image, so its width and height are valid here.
            // Example: a 1080 pixel screen, a 300 by 200 image and a band top of 600 place the
            // image at left 700, top 445, right 1000, bottom 645, overlapping the band by 45.
            int leftOffset = screenWidth - imageView.getWidth() - 80;
            int topOffset = (int) location[0] - imageView.getHeight() + 45;
            int rightOffset = screenWidth - 80;
            int bottomOffset = (int) location[0] + 45;
            imageView.layout(leftOffset, topOffset, rightOffset, bottomOffset);
        }


    }

}
