/*
 * A full-screen guide overlay that dims everything except one focus rectangle and places a frame
 * image over it, plus an arrow, a hint text image and a close button. updateLayout takes the
 * target's bounds, pads them into the focus rectangle and moves the images around it. onDraw then
 * paints the dim layer with that rectangle cut out. Children draw after onDraw, so the images sit
 * above the dimmed layer. Until updateLayout is called, the rectangle is empty and nothing is cut
 * out.
 */
package com.syvonia.uicomponents.call.view;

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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvonia.uicomponents.R;
import com.syvonia.uicomponents.call.utils.StatusBarUtils;

/**
 * @Title: 首页新手指导层view  使用 XFORMODE 挖空实现的聚焦
 */
public class NewbiesHomeGuideView extends FrameLayout {

    private int overlayColor;
    private Paint paint;

    /**
     * The padded focus rectangle in this view's pixels, shared by updateLayout and onDraw; all
     * zero until the first update.
     */
    private int left, top, width, height;

    private ImageView selectImage, arrowImage, textImage;
    private ImageView closeButton;

    private PorterDuffXfermode xfermode;


    public NewbiesHomeGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NewbiesHomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始化画笔，挖空需要
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // 设置蒙版背景颜色
        overlayColor = 0xCC201A34;
        // 设置混合模式
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        // 一定要设置为false，不然不会调用onDraw()
        setWillNotDraw(false);
        // 拦截点击事件，不让其透过本控件
        setClickable(true);


        // 去了解绿色框框部分的view
        selectImage = new ImageView(context);
        LayoutParams selectImageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectImage.setLayoutParams(selectImageLayoutParams);
        // FIT_XY stretches the frame image to whatever padded size updateLayout gives it.
        selectImage.setScaleType(ImageView.ScaleType.FIT_XY);
        selectImage.setImageResource(R.drawable.home_set_guide_select);
        addView(selectImage);

        // 箭头图片
        arrowImage = new ImageView(context);
        LayoutParams arrowImageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowImage.setLayoutParams(arrowImageLayoutParams);
        arrowImage.setImageResource(R.drawable.home_set_guide_arrows);
        addView(arrowImage);

        // 文字图片
        textImage = new ImageView(context);
        LayoutParams textImageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textImage.setLayoutParams(textImageLayoutParams);
        textImage.setImageResource(R.drawable.home_set_guide_text);
        addView(textImage);

        // 引导关闭按钮
        closeButton = new ImageView(context);
        LayoutParams closeButtonLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the button at the top-right corner, with 10 dp of padding around the icon that
        // enlarges its touch area.
        closeButtonLayoutParams.gravity = Gravity.END;
        closeButtonLayoutParams.topMargin = StatusBarUtils.dpToPx(getContext(), 40);
        closeButtonLayoutParams.rightMargin = StatusBarUtils.dpToPx(getContext(), 14);
        closeButton.setLayoutParams(closeButtonLayoutParams);

        int padding = StatusBarUtils.dpToPx(context, 10);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setImageResource(R.drawable.ic_close);
        addView(closeButton);
    }


    /**
     * A null listener is ignored, so this can't clear one set earlier; the same holds for
     * setCloseClickListener.
     */
    public void setGoOnClickListener(OnClickListener onClickListener) {
        if (selectImage != null && onClickListener != null) {
            selectImage.setOnClickListener(onClickListener);
        }
    }

    public void setCloseClickListener(OnClickListener onClickListener) {
        if (closeButton != null && onClickListener != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }


    /**
     * 更新绿色框框 selectImage 的布局位置
     */
    public void updateLayout(int left, int top, int width, int height) {
        // Grows the target by 30 px on each side horizontally and 40 px on each side vertically.
        // Example: 100, 200, 50, 40 gives left 70, top 160, width 110, height 120, so the hole
        // spans x 70–180 and y 160–280.
        this.left = left - 30;
        this.top = top - 40;
        this.width = width + 60;
        this.height = height + 80;

        selectImage.setX(this.left);
        selectImage.setY(this.top);
        // Editing the params object directly requests nothing, so a layout and a redraw (of the
        // cut-out) are asked for here.
        selectImage.getLayoutParams().width = this.width;
        selectImage.getLayoutParams().height = this.height;
        selectImage.requestLayout();
        invalidate();


        // 箭头图片
        arrowImage.setX(this.left + this.width - 110);
        arrowImage.setY(this.top + 200);

        // 文字图片
        textImage.setX(this.left + this.width + 8);
        textImage.setY(this.top + 380);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Step 1: 生成新画布  不同的图层使用 saveLayer 即可独立使用 PorterDuffXfermode 混合模式。
        int saved = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // 画遮罩
        canvas.drawColor(overlayColor);
        // 画要突出的区域
        canvas.drawRect(left, top, this.left + width, top + height, paint);
        // Step 2: 设置混合模式并将遮罩应用到画布
        // 只显示 新图像不覆盖的部分
        paint.setXfermode(xfermode);
        // The first pass paints the rectangle opaque white over the dim colour. This XOR pass with
        // the same opaque paint leaves those pixels with zero alpha, so the hole shows what lies
        // under this view.
        canvas.drawRect(left, top, this.left + width, top + height, paint);

        // Step 3: 释放 Xfermode
        paint.setXfermode(null);
        paint.setMaskFilter(null);

        // Step 4: 恢复画布
        canvas.restoreToCount(saved);
    }

}
