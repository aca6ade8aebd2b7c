package com.syvonia.accessibility.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread, for work posted from anywhere.
 */
public class MainHandler {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
