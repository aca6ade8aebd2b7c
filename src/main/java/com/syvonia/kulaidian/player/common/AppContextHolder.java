package com.syvonia.kulaidian.player.common;

import android.content.Context;

import com.syvonia.kulaidian.AppContext;

/**
 * Another name of the application context, {@link AppContext#getAppContext()}.
 */
public class AppContextHolder {

    public static Context get() {
        return AppContext.getAppContext();
    }
}
