package com.syvonia.kulaidian.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvonia.kulaidian.AppContext;

/**
 * Settings and flags by key, in the app's shared preferences store ("share", the one that
 * {@link com.syvonia.kulaidian.storage.SharedPrefsManager} uses).
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "share";
    private static PreferenceHelper instance;

    protected PreferenceHelper() {
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
