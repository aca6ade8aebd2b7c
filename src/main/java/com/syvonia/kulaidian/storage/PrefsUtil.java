/*
 * Static wrappers over the private "kucall" preferences file. That file is separate from the
 * "KuCall" file in KuCallPrefs, because file names are case-sensitive.
 */
package com.syvonia.kulaidian.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvonia.kulaidian.AppContext;

import io.reactivex.functions.Consumer;

public class PrefsUtil {

    /**
     * Uses commit, so the write finishes before this returns, but the result is discarded.
     */
    public static void putString(final String key, final String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public static String getString2(final String key) {
        return getStringWithDefault(key, null);
    }

    public static String getStringWithDefault(final String key, final String def) {
        return getPrefs().getString(key, def);
    }

    private static SharedPreferences getPrefs() {
        return AppContext.getAppContext().getSharedPreferences("kucall", Context.MODE_PRIVATE);
    }

    /**
     * Lets a caller stage several edits and save them together with one commit.
     */
    public static void edit2(Consumer<SharedPreferences.Editor> consumer) {
        SharedPreferences.Editor editor = getPrefs().edit();
        try {
            // The commit runs only if accept completes. If the consumer throws, none of its staged
            // edits are saved and the exception is printed, not rethrown.
            consumer.accept(editor);
            editor.commit();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
