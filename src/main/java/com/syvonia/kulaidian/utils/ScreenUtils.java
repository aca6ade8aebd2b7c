package com.syvonia.kulaidian.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.syvonia.kulaidian.AppContext;

/**
 * The screen's size and the status bar's height, in pixels.
 */
public class ScreenUtils extends DensityUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppContext.getAppContext());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
