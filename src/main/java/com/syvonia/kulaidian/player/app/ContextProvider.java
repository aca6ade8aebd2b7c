package com.syvonia.kulaidian.player.app;

import android.content.Context;

import com.syvonia.kulaidian.AppContext;

/**
 * Another name of the application context, {@link AppContext#getAppContext()}.
 */
public class ContextProvider {

    public static Context getAppContext() {
        return AppContext.getAppContext();
    }
}
