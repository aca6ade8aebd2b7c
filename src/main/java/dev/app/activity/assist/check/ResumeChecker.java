package dev.app.activity.assist.check;

import android.app.Activity;

import com.syvonia.accessibility.util.AccessibilityUtils;

/**
 * Checks again, when a screen comes back, whether the permission repair that the settings screen
 * runs is done (the user may have changed them in the system settings meanwhile).
 */
public class ResumeChecker {

    public static void check(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            AccessibilityUtils.startRepairTask(activity);
        }
    }
}
