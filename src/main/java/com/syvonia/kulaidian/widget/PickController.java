package com.syvonia.kulaidian.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Turns a PickView's disc while the page is shown: setup and start turn it, stop halts it where
 * it is.
 */
public class PickController {
    private final ObjectAnimator spin;

    public PickController(PickView pickView) {
        spin = ObjectAnimator.ofFloat(pickView.discImage, "rotation", 0f, 360f);
        spin.setDuration(4000);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setup() {
        start();
    }

    public void start() {
        if (!spin.isStarted()) {
            spin.start();
        } else if (spin.isPaused()) {
            spin.resume();
        }
    }

    public void stop() {
        spin.pause();
    }
}
