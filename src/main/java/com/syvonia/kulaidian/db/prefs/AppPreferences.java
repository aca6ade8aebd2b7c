package com.syvonia.kulaidian.db.prefs;

import android.content.Context;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.entity.ad.SplashAdDbDomain;
import com.syvonia.kulaidian.storage.KuCallPrefs;

/**
 * Start-up settings read by the splash and data-loading screens, in the "KuCall" preferences file
 * that {@link KuCallPrefs} keeps.
 */
public class AppPreferences {
    private static final String PREF_NAME = "KuCall";
    private static final String KEY_GUIDE_SHOWN = "newbie_guide_shown";
    private static final String KEY_DATA_UPDATED = "data_updated";
    private static final String KEY_AD_ENABLED = "ad_enabled";

    /**
     * Whether the splash shows an ad (on unless the stored switch turns it off).
     */
    public static boolean isAdEnabled() {
        return AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_AD_ENABLED, true);
    }

    /**
     * No local splash ad is ever stored, so there is none to show.
     */
    public static SplashAdDbDomain getSplashAd(Context context) {
        return null;
    }

    public static boolean isDataUpdated() {
        return AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_DATA_UPDATED, false);
    }

    public static void setDataUpdated(boolean updated) {
        AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_DATA_UPDATED, updated).apply();
    }

    public static boolean isGuideShown(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void setGuideShown(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    /**
     * Records that the app has started, as {@link KuCallPrefs#isFirstStart()} does.
     */
    public static void markLaunched(Context context) {
        KuCallPrefs.isFirstStart();
    }

    public static String getCurrentVideoId() {
        return KuCallPrefs.getRingId();
    }
}
