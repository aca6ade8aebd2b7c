/*
 * A singleton facade over the private "share" preferences file. It holds the preferences and one
 * shared editor in static fields. Instance methods use those fields, so getInstance must be called
 * first; until then prefs and editor are null.
 */
package com.syvonia.kulaidian.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsManager {
    /**
     * A single shared editor used by every put. Anything staged on it but not yet committed is
     * saved by the next commit.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;
    private static String SHARE_NAME = "share";
    private static SharedPrefsManager instance;

    /**
     * Creates the instance once, but rebinds prefs and editor from the given context on every
     * call, replacing any uncommitted editor.
     */
    public static synchronized SharedPrefsManager getInstance(Context context) {

        if (instance == null) {
            instance = new SharedPrefsManager();
        }
        prefs = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        return instance;
    }


    /**
     * Only stages a clear and does not commit. The next put commits it too, and the clear is
     * applied before that put, so only the new key survives.
     */
    public void clear() {
        editor.clear();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putStringBuffer(String key, StringBuffer value) {
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    /**
     * Commits, then returns the value that was passed in, whether or not the commit succeeded.
     */
    public int putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();

        return value;

    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }


    /**
     * Stores the value with the put that matches its type; anything else is stored as its text.
     */
    public void put(String key, Object value) {
        // Picks the typed put by the runtime class: Integer, Boolean and Long keep their type. A
        // Double such as 1.5 is stored as the text "1.5", and a null value becomes the text
        // "null".
        if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            putString(key, String.valueOf(value));
        }
    }

    public String getString(String key) {
        // An absent key reads as an empty string.
        return prefs.getString(key, "");
    }

    //如果取不到默认值是0
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public Boolean getBoolean(String key) {
        // An absent key reads as true, unlike the other getters, which return empty or zero
        // defaults.
        return prefs.getBoolean(key, true);
    }

    public Long getLong(String key) {
        return prefs.getLong(key, 0);
    }

}
