package com.syvonia.kulaidian.host;

import android.content.Context;

import com.tencent.bugly.Bugly;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Bugly can't run in the host: once started it ends the host's process on its own. Here it is
 * not started; the app's crash and upgrade calls find it off.
 */
@Implements(Bugly.class)
public class ShadowBugly {
    @Implementation
    protected static void init(Context context, String appId, boolean debug) {
    }
}
