/*
 * Static helpers over the private "KuCall" preferences file, reached through the application
 * context. Each keeps one flag, one ring id or one counter under its own key. Boolean flags
 * default to false and the counter defaults to 0.
 */
package com.syvonia.kulaidian.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvonia.kulaidian.AppContext;

public class KuCallPrefs {

    // SharedPreferences名称
    private static final String PREF_NAME = "KuCall";

    // 首次启动标识
    private static final String KEY_FIRST_START = "app_first_start";

    // 彩铃ID
    private static final String KEY_RING_ID = "ring_id";

    // 首页制作指引
    private static final String KEY_HOME_GUIDE = "home_make_guide";

    // 媒体索引
    private static final String KEY_MEDIA_INDEX = "call_media_index";

    /**
     * 检查应用是否已启动过，并记录本次启动
     *
     * @return true表示之前已启动过，false表示首次启动
     */
    public static boolean isFirstStart() {
        // 获取SharedPreferences实例
        SharedPreferences prefs = AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Reads the stored flag before any write, so the return value reflects earlier launches
        // only.
        boolean firstStart = prefs.getBoolean(KEY_FIRST_START, false);
        // 如果尚未记录启动，记录为已启动
        if (!firstStart) {
            // On the first call the flag is absent and read as false, so it is stored as true. The
            // first call therefore returns false and every later call returns true.
            prefs.edit().putBoolean(KEY_FIRST_START, true).apply();
        }
        // Returns the value read at the start, not the value just written.
        return firstStart;
    }

    /**
     * 保存彩铃ID
     *
     * @param ringId 彩铃ID
     * @return 保存是否成功
     */
    public static boolean saveRingId(String ringId) {
        // Uses commit, which writes synchronously, so the boolean reports whether the write
        // reached storage.
        return AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_RING_ID, ringId)
                .commit();
    }

    /**
     * 获取彩铃ID
     *
     * @return 彩铃ID，如果未设置则返回空字符串
     */
    public static String getRingId() {
        // Returns the empty string when no ring id has ever been saved.
        return AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_RING_ID, "");
    }

    /**
     * 检查首页制作指引是否已显示
     *
     * @return true表示已显示，false表示未显示
     */
    public static boolean isHomeGuideShown() {
        return AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_HOME_GUIDE, false);
    }

    /**
     * 标记首页制作指引已显示
     */
    public static void setHomeGuideShown() {
        // Uses apply, which writes in the background; the in-memory value is updated at once, so
        // isHomeGuideShown sees true immediately.
        AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_HOME_GUIDE, true)
                .apply();
    }

    /**
     * 获取下一个媒体索引并保存
     *
     * @return 下一个媒体索引
     */
    public static int nextMediaIndex() {
        // 获取SharedPreferences实例
        SharedPreferences prefs = AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Starts from 0 when nothing is stored, so the first call returns 1, the next returns 2,
        // and so on.
        int currentIndex = prefs.getInt(KEY_MEDIA_INDEX, 0);
        int newIndex = currentIndex + 1;
        // 保存新索引
        saveMediaIndex(newIndex);
        // Returns the value just saved, so repeated calls never return the same number twice
        // within one run, barring concurrent callers.
        return newIndex;
    }

    /**
     * 保存媒体索引
     *
     * @param index 媒体索引
     */
    private static void saveMediaIndex(int index) {
        // Uses apply; the in-memory map updates immediately, so the next nextMediaIndex call reads
        // the new value even before the disk write ends.
        AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_MEDIA_INDEX, index)
                .apply();
    }
}
