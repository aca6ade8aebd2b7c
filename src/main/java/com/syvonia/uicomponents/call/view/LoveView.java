/*
 * A frame that watches touches passed to its children, tells a single tap from a double tap, and
 * floats an animated heart up from each double-tap point. Each ACTION_DOWN is timestamped, and a
 * down within 500 ms of the one before counts as a double tap. Otherwise a delayed message queues
 * a single tap, which the next quick down cancels. The handler holds the view weakly and calls
 * back into dispatchMessage, which fires the single-tap listener.
 */
package com.syvonia.uicomponents.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvonia.uicomponents.R;
import com.syvonia.uicomponents.call.utils.StatusBarUtils;

import java.lang.ref.WeakReference;
import java.util.Random;

public class LoveView extends FrameLayout {
    private static final String TAG = LoveView.class.getSimpleName();
    private Context context;
    /**
     * The heart's tilt is one of these entries, chosen at random.
     */
    float[] rotations = new float[]{-30, -20, 0, 20, 30};

    /**
     * The times of the last two ACTION_DOWN events, oldest first, in uptime milliseconds; both
     * start at zero.
     */
    long[] tapTimes = new long[2];
    private LoveHandler handler;
    private DoubleClickListener doubleClickListener;
    private SingleTapListener singleTapListener;

    public LoveView(Context context) {
        super(context);
        init(context);
    }



    public LoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        handler = new LoveHandler(this);
    }

    public void setOnDoubleClickListener(DoubleClickListener doubleClickListener){
        this.doubleClickListener = doubleClickListener;
    }

    public void setOnSingleTapListener(SingleTapListener singleTapListener){
        this.singleTapListener = singleTapListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // While disabled, children are not drawn at all.
        if(isEnabled()) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it neither tracks taps nor intercepts, and touches pass to the children.
        if(!isEnabled()){
            return false;
        }
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Shifts the window left and stores this down as the newest. Example: downs at 1000
            // and 1300 leave {1000, 1300}, and at 1300 the test 1000 > 800 holds, so it is a
            // double tap. A third quick down compares against 1300 and also counts as a double
            // tap.
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length-1);
            tapTimes[tapTimes.length-1] = SystemClock.uptimeMillis();
            if(tapTimes[0] > SystemClock.uptimeMillis() - 500) {
                // 是双击事件，移除挂起的单击事件
                handler.removeCallbacksAndMessages(null);
                final ImageView loveImageView = new ImageView(context);
                // A 120 dp square whose top-left sits 70 dp left of the touch and 120 dp above it,
                // so the heart's bottom edge meets the touch point 10 dp right of its centre.
                LayoutParams layoutParams = new LayoutParams(StatusBarUtils.dpToPx(getContext(), 120), StatusBarUtils.dpToPx(getContext(), 120));
                layoutParams.leftMargin = (int) ev.getX() - StatusBarUtils.dpToPx(getContext(), 70);
                layoutParams.topMargin = (int) ev.getY() - StatusBarUtils.dpToPx(getContext(), 120);
                Drawable loveDrawable = getResources().getDrawable(R.drawable.love);
                loveImageView.setImageDrawable(loveDrawable);
                loveImageView.setLayoutParams(layoutParams);

                addView(loveImageView);

                final AnimatorSet loveAnimatorSet = new AnimatorSet();
                // All parts start together and differ only by delay. In the first 100 ms the heart
                // fades in and scales from 2x to 0.9x. From 400 ms it rises 600 px over 800 ms,
                // fades out by 700 ms and grows to 3x by 1100 ms, so the set lasts about 1200 ms.
                // The rotation has one value and zero duration, so it tilts to a random angle at
                // once.
                loveAnimatorSet.play(createPropertyAnimator(loveImageView, "scaleX", 2, 0.9f, 100, 0))
                .with(createPropertyAnimator(loveImageView, "scaleY", 2, 0.9f, 100, 0))
                .with(createRotationAnimator(loveImageView, 0, 0, rotations[new Random().nextInt(rotations.length)]))
                .with(createAlphaAnimator(loveImageView, 0, 1, 100, 0))
                .with(createPropertyAnimator(loveImageView, "scaleY", 0.9f, 1, 50, 150))
                .with(createTranslationYAnimator(loveImageView, 0, -600, 800, 400))
                .with(createAlphaAnimator(loveImageView, 1, 0, 300, 400))
                .with(createPropertyAnimator(loveImageView, "scaleX", 1, 3, 700, 400))
                .with(createPropertyAnimator(loveImageView, "scaleY", 1, 3, 700, 400));
                loveAnimatorSet.start();

                loveAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removes the heart once the whole set ends, so finished hearts don't pile
                        // up as children.
                        removeViewInLayout(loveImageView);
                    }
                });

                // Called once per double tap, after the heart is added.
                if(doubleClickListener != null) {
                    doubleClickListener.onDoubleClick();
                }
            } else {
                // 可能是双击事件，挂起单击事件
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = System.currentTimeMillis();
                // If no down follows within 500 ms, the handler delivers this message and
                // dispatchMessage reports a single tap; a quick second down removes it above.
                handler.sendMessageDelayed(message, 500);
            }
        }
        // Returns FrameLayout's own answer, so the view only observes downs and the children still
        // receive the gesture.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only code 0, the pending single tap, does anything; other codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                break;
        }
    }

    /**
     * Builds a linear animator of any float property named as for ObjectAnimator, starting after
     * delay ms and lasting duration ms. The translation and alpha helpers below do the same with a
     * fixed property.
     */
    public static ObjectAnimator createPropertyAnimator(View targetView, String propertyName, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, propertyName, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createTranslationXAnimator(View targetView, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationX", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);

        return animator;
    }

    public static ObjectAnimator createTranslationYAnimator(View targetView, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);

        return animator;
    }

    public static ObjectAnimator createAlphaAnimator(View targetView, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);

        return animator;
    }

    /**
     * The identity interpolator makes this linear too. With a single value, the animation runs
     * from the view's current rotation to that value.
     */
    public static ObjectAnimator createRotationAnimator(View targetView, long duration, long delay, float... value){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, "rotation", value);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return objectAnimator;
    }

    public interface DoubleClickListener {
        void onDoubleClick();
    }

    /**
     * The double-tap listener under the name that the detail screen uses.
     */
    public interface OnDoubleClickListener extends DoubleClickListener {
    }

    public interface SingleTapListener {
        void onSingleTap();
    }



    /**
     * Because the reference is weak, a delayed tap message doesn't keep the view from being
     * collected; if it has been collected, the message is dropped.
     */
    static class LoveHandler extends Handler {
        private WeakReference<LoveView> viewRef;

        public LoveHandler(LoveView view) {
            viewRef = new WeakReference<LoveView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoveView view = viewRef.get();
            if(view != null) {
                view.dispatchMessage(msg);
            }
        }
    }
}
