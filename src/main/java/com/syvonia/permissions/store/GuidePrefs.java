package com.syvonia.permissions.store;

/**
 * When and how often each auth code, and all of them together, were guided.
 */
public class GuidePrefs {

    public static void setGuideTime(int authCode, long time) {
        AuthStatusStore.prefs().edit().putLong("guide_time_" + authCode, time).apply();
    }

    public static void setLastGuideTime(long time) {
        AuthStatusStore.prefs().edit().putLong("last_guide_time", time).apply();
    }

    public static int getGuideCount(int authCode) {
        return AuthStatusStore.prefs().getInt("guide_count_" + authCode, 0);
    }

    public static void setGuideCount(int authCode, int count) {
        AuthStatusStore.prefs().edit().putInt("guide_count_" + authCode, count).apply();
    }

    public static int getTotalGuideCount() {
        return AuthStatusStore.prefs().getInt("total_guide_count", 0);
    }

    public static void setTotalGuideCount(int count) {
        AuthStatusStore.prefs().edit().putInt("total_guide_count", count).apply();
    }
}
