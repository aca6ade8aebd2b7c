package com.syvonia.kulaidian.network.util;

import android.content.pm.ApplicationInfo;

import com.syvonia.kulaidian.AppContext;

/**
 * Whether this is a debug build, read from the manifest's debuggable flag.
 */
public class DebugConfig {
    public static boolean isEnabled() {
        return (AppContext.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
