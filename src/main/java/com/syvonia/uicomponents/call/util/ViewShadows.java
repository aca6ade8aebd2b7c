package com.syvonia.uicomponents.call.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Casts a shadow around a view: its background becomes a rounded rectangle in the background's
 * colour (white when it had none) with the shadow drawn under it.
 */
public class ViewShadows {

    private ViewShadows() {
    }

    /**
     * @param radius       corner radius, in pixels
     * @param shadowColor  shadow colour, usually translucent
     * @param shadowRadius blur of the shadow, in pixels
     * @param dx           horizontal offset of the shadow
     * @param dy           vertical offset of the shadow (negative: above the view)
     */
    public static void setShadow(View view, float radius, int shadowColor, float shadowRadius, float dx, float dy) {
        Drawable background = view.getBackground();
        int fill = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.WHITE;
        // Paint shadows are drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(radius, fill, shadowColor, shadowRadius, dx, dy));
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final float radius, dx, dy;

        ShadowDrawable(float radius, int fill, int shadowColor, float shadowRadius, float dx, float dy) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            paint.setColor(fill);
            paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            // The shape gives way on the side that the shadow falls, so the shadow shows inside the view.
            rect.set(getBounds());
            rect.left += Math.max(0, -dx);
            rect.top += Math.max(0, -dy);
            rect.right -= Math.max(0, dx);
            rect.bottom -= Math.max(0, dy);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
