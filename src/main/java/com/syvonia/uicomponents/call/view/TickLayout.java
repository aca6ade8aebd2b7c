/*
 * Hosts a call-status animation: showCallingState adds a 144-pixel tick view at the centre and
 * starts its stroke animation, then after 400 ms fades the tick out over 400 ms and, when that
 * fade ends, adds a centred status line that fades in over 500 ms. showFailure skips the tick and
 * only fades in a white status line. Both paths create new child views on each call and keep the
 * latest in the tickView and statusText fields. The delayed callbacks run through the handler
 * built in the constructor.
 */
package com.syvonia.uicomponents.call.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TickLayout extends FrameLayout {
    /**
     * Set by showCallingState and read later by the delayed fade callbacks, which act on whichever
     * tick was stored last.
     */
    private TickView tickView;
    private Handler handler;
    private TextView statusText;
    private Context context;

    public TickLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        // Handler() binds to the looper of the constructing thread, so the layout must be built on
        // a thread with a looper, normally the UI thread, for the delayed fade to run there.
        handler = new Handler();
    }

    public TickLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler();
    }

    public TickLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new Handler();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured by super first. The layout then takes the raw spec sizes
        // whatever the mode, so under wrap_content it fills the space the parent offers instead of
        // shrinking to the tick or the text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void showCallingState(){
        tickView = new TickView(context);
        // 144 by 144 in pixels, not dp, so the tick's physical size varies with screen density;
        // TickView then draws in a square of the smaller side.
        LayoutParams params = new LayoutParams(144, 144);
        params.gravity = Gravity.CENTER;
        tickView.setLayoutParams(params);
        addView(tickView);

        tickView.startTickAnimation();

        // after the tick is drawn, fade it out and fade in the status text
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 400 ms delay matches TickView's 400 ms draw animation, so the fade-out
                // starts as the stroke completes; the fade from 1 to 0 lasts another 400 ms.
                Animation animation = new AlphaAnimation(1.0f, 0);
                animation.setDuration(400);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE hides the tick once faded, because an alpha animation without
                        // fillAfter does not keep its end state; the status text is then added in
                        // its place.
                        tickView.setVisibility(GONE);
                        statusText = new TextView(context);
                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        statusText.setLayoutParams(params);
                        statusText.setTextSize(16);
                        statusText.setTextColor(Color.parseColor("#267C6F"));
                        statusText.setText("当前来电");
                        addView(statusText);
                        Animation fadeIn = new AlphaAnimation(0, 1);
                        fadeIn.setDuration(500);
                        statusText.startAnimation(fadeIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tickView.startAnimation(animation);
            }
        }, 400);
    }

    /**
     * The success state under the name that the make screens call: {@link #showCallingState()}.
     */
    public void showSuccess() {
        showCallingState();
    }

    public void showFailure(){
        // Unlike the success path there is no tick and no delay: the white text is added and faded
        // in at once. Any view added earlier stays in the layout.
        statusText = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        statusText.setLayoutParams(params);
        statusText.setTextSize(16);
        statusText.setTextColor(Color.parseColor("#ffffff"));
        statusText.setText("设置失败");
        addView(statusText);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        statusText.startAnimation(animation);
    }


}
