package com.syvonia.kulaidian.db.settings;

import android.content.Context;

import com.syvonia.kulaidian.storage.KuCallPrefs;

/**
 * Settings of the newer screens: the current call video is the ring id that {@link KuCallPrefs}
 * keeps; the one-time marks live in the same "KuCall" preferences file.
 */
public class AppSettings {
    private static final String PREF_NAME = "KuCall";
    private static final String KEY_MEDIA_QUERIED = "media_queried";
    private static final String KEY_PERMISSION_TIP = "permission_tip_shown";
    private static final String KEY_MINE_GUIDE = "mine_guide_shown";

    public static String getCurrentRingMid() {
        return KuCallPrefs.getRingId();
    }

    public static String getCurrentRingId() {
        return KuCallPrefs.getRingId();
    }

    public static String getMultimediaId(Context context) {
        return KuCallPrefs.getRingId();
    }

    public static boolean isMediaQueried(Context context) {
        return isMarked(context, KEY_MEDIA_QUERIED);
    }

    public static void markMediaQueried(Context context) {
        mark(context, KEY_MEDIA_QUERIED);
    }

    public static boolean isPermissionTipShown(Context context) {
        return isMarked(context, KEY_PERMISSION_TIP);
    }

    public static void setPermissionTipShown(Context context) {
        mark(context, KEY_PERMISSION_TIP);
    }

    public static boolean isMineGuideShown(Context context) {
        return isMarked(context, KEY_MINE_GUIDE);
    }

    public static void setMineGuideShown(Context context) {
        mark(context, KEY_MINE_GUIDE);
    }

    private static boolean isMarked(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private static void mark(Context context, String key) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
