package com.mirovex.common.app;

import android.content.Context;

import com.syvonia.kulaidian.AppContext;

/**
 * Another name of the application context, {@link AppContext#getAppContext()}.
 */
public class AppContext2 {

    public static Context getContext() {
        return AppContext.getAppContext();
    }
}
