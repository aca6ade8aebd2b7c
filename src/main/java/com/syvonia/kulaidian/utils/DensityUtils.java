package com.syvonia.kulaidian.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import java.util.Locale;

/**
 * dp to pixel conversion, the device's ROM name and a guard against repeated taps.
 */
public class DensityUtils {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    protected DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * The device's brand in lower case, as the {@code RomBrand} names are.
     */
    public static String getRomName() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    }

    /**
     * True when the previous tap that passed was less than half a second ago.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
