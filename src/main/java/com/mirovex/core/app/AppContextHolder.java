package com.mirovex.core.app;

import android.content.Context;

import com.syvonia.kulaidian.AppContext;

/**
 * Another name of the application context, {@link AppContext#getAppContext()}.
 */
public class AppContextHolder {

    public static Context getContext() {
        return AppContext.getAppContext();
    }
}
