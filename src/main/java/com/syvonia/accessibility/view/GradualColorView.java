/*
 * Fills the whole view with a diagonal gradient between two fixed colors. The gradient is built in
 * onSizeChanged and drawn as one rectangle in onDraw.
 */
package com.syvonia.accessibility.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradualColorView extends View {

    private Paint paint;
    private LinearGradient gradient;

    public GradualColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For a 1000 by 500 view the gradient runs from (240, 0) to (1000, 390). CLAMP extends the
        // end colors beyond those points.
        gradient = new LinearGradient(getMeasuredWidth() * 0.24f, 0, getMeasuredWidth(), getMeasuredHeight() - getMeasuredHeight() * 0.22f,
                Color.parseColor("#1AFFDC"), Color.parseColor("#9B64FF"), Shader.TileMode.CLAMP);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If onSizeChanged has not yet run the shader is null, and the paint's plain white is
        // drawn instead.
        paint.setShader(gradient);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
