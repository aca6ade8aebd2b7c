/*
 * Animates a view's translationY, in pixels from its laid-out position, between two values over
 * 300 ms at constant speed, starting at once.
 */
package com.syvonia.kulaidian.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * description : 动画类
 */
public class ViewTranslationAnimator {

    /**
     * Y轴变化动画
     */
    public static void animateTranslationY(View view, float from, float to) {
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
