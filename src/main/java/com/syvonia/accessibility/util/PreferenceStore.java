package com.syvonia.accessibility.util;

import android.content.Context;

/**
 * Whether the accessibility service has started once (or the user skipped turning it on).
 */
public class PreferenceStore {
    private static final String KEY_SERVICE_FIRST_START = "service_first_start";

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("accessiblity", Context.MODE_PRIVATE);
    }

    public static boolean isServiceFirstStart(Context context) {
        return prefs(context).getBoolean(KEY_SERVICE_FIRST_START, false);
    }

    public static void markServiceFirstStarted(Context context) {
        prefs(context).edit().putBoolean(KEY_SERVICE_FIRST_START, true).apply();
    }
}
