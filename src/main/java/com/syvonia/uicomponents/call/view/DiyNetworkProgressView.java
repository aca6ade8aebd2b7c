package com.syvonia.uicomponents.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvonia.uicomponents.R;

/**
 * The state of reading a video link: a turning ring while reading ({@link #a()}), the platform's
 * logo once found ({@link #a(int)}; a tap on it opens the preview), an error mark ({@link #b()}),
 * an empty circle when there is nothing to read ({@link #c()}), or nothing ({@link #d()}).
 */
public class DiyNetworkProgressView extends FrameLayout {

    public interface LogoClickListener {
        void openPreview();
    }

    private final ImageView image;
    private LogoClickListener logoClickListener;
    private boolean logoShown;

    public DiyNetworkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        image.setOnClickListener(v -> {
            if (logoShown && logoClickListener != null) {
                logoClickListener.openPreview();
            }
        });
    }

    public void setLogoOnClickListener(LogoClickListener listener) {
        logoClickListener = listener;
    }

    /**
     * Reading.
     */
    public void a() {
        show(R.drawable.ic_grab_reading, false);
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        image.startAnimation(turn);
    }

    /**
     * Found: the platform's logo.
     */
    public void a(int drawableId) {
        show(drawableId, true);
    }

    /**
     * Failed.
     */
    public void b() {
        show(R.drawable.ic_grab_error, false);
    }

    /**
     * Nothing to read.
     */
    public void c() {
        show(R.drawable.ic_grab_idle, false);
    }

    /**
     * Hidden.
     */
    public void d() {
        image.clearAnimation();
        logoShown = false;
        setVisibility(GONE);
    }

    private void show(int drawableId, boolean logo) {
        image.clearAnimation();
        image.setImageResource(drawableId);
        logoShown = logo;
        setVisibility(VISIBLE);
    }
}
