package com.syvonia.kulaidian.storage.prefs;

import com.syvonia.kulaidian.storage.KuCallPrefs;

/**
 * The call-show preferences under the name some screens use; the ring id is the one
 * {@link KuCallPrefs} keeps.
 */
public class CallPrefs {

    public static String getRingId() {
        return KuCallPrefs.getRingId();
    }
}
