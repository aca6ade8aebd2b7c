package com.syvonia.uicomponents.call.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * dp conversion and dark status-bar icons over a light status bar.
 */
public class StatusBarUtils extends com.syvonia.kulaidian.utils.DensityUtils {

    /**
     * Turns dark status-bar icons on or off; false where the system has no such mode (below
     * API 23), so that the caller paints the status bar instead.
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static boolean handleStatusBar(Activity activity, boolean dark) {
        return setStatusBarLightMode(activity, dark);
    }

    public static boolean setLightMode(Activity activity, boolean dark) {
        return setStatusBarLightMode(activity, dark);
    }

    public static boolean setLightStatusBar(Activity activity, boolean dark) {
        return setStatusBarLightMode(activity, dark);
    }
}
