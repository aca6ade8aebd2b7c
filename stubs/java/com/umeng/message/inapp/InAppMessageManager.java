// Stand-in for Umeng push's InAppMessageManager (not served): shows no in-app message; keeps the splash's main screen.
package com.umeng.message.inapp;

import android.content.Context;

public class InAppMessageManager {
    private static final InAppMessageManager INSTANCE = new InAppMessageManager();

    String mainActivityPath;

    public static InAppMessageManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setInAppMsgDebugMode(boolean debug) {
    }

    public void setMainActivityPath(String path) {
        mainActivityPath = path;
    }
}
