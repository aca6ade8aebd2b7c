// Stand-in for danikula videocache's Utils (the library is not served): where cached videos go.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public final class Utils {
    private Utils() {
    }

    public static File getVideoCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
