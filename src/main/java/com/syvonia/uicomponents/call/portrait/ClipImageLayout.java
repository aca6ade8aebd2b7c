package com.syvonia.uicomponents.call.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvonia.uicomponents.call.util.DimensionUtils;

/**
 * The portrait cropper: the picture can be moved and pinched under a square frame (the width less
 * 20 dp each side, centred), and {@link #clip()} cuts out what the frame shows.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ZoomImageView zoomImageView;
    private final int padding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = DimensionUtils.dpToPx(context, 20);
        zoomImageView = new ZoomImageView(context);
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View frame = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                RectF square = frameRect();
                Path outside = new Path();
                outside.setFillType(Path.FillType.EVEN_ODD);
                outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                outside.addRect(square, Path.Direction.CW);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xAA000000);
                canvas.drawPath(outside, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(0xFFFFFFFF);
                canvas.drawRect(square, paint);
            }
        };
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private RectF frameRect() {
        float side = getWidth() - 2 * padding;
        float top = (getHeight() - side) / 2;
        return new RectF(padding, top, padding + side, top + side);
    }

    public ImageView getZoomImageView() {
        return zoomImageView;
    }

    /**
     * The part of the picture inside the frame, at screen size.
     */
    public Bitmap clip() {
        RectF square = frameRect();
        Bitmap bitmap = Bitmap.createBitmap((int) square.width(), (int) square.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-square.left, -square.top);
        zoomImageView.draw(canvas);
        return bitmap;
    }

    /**
     * An image that a drag moves and a pinch scales; it first fills the frame.
     */
    private class ZoomImageView extends ImageView {
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private float lastX, lastY;
        private boolean fitted;

        ZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            fitted = false;
            requestLayout();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            Drawable drawable = getDrawable();
            if (fitted || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
                return;
            }
            RectF square = frameRect();
            float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
            float scale = Math.max(square.width() / w, square.height() / h);
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
            setImageMatrix(matrix);
            fitted = true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        setImageMatrix(matrix);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
