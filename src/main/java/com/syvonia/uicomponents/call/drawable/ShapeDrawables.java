package com.syvonia.uicomponents.call.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangles and gradients built in code, for backgrounds.
 */
public class ShapeDrawables {

    protected ShapeDrawables() {
    }

    /**
     * A rectangle with corners of the given radius, filled, with a stroke when its width is over
     * 0 (all sizes in pixels).
     */
    public static GradientDrawable createRoundRect(float radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, int[] colors) {
        return new GradientDrawable(orientation, colors);
    }

    public static GradientDrawable gradient(GradientDrawable.Orientation orientation, int[] colors) {
        return createGradient(orientation, colors);
    }

    /**
     * A gradient with rounded corners and an optional stroke, as {@link #createRoundRect}.
     */
    public static GradientDrawable createRoundGradient(GradientDrawable.Orientation orientation, int[] colors,
                                                       float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createGradient(orientation, colors);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
