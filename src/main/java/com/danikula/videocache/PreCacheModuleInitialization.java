/*
 * Holds one process-wide HttpProxyCacheServer that is created lazily on the first getProxy or init
 * call, using double-checked locking on the class. destroy shuts it down and clears it, so a later
 * getProxy builds a new server.
 */
package com.danikula.videocache;

import android.content.Context;

/**
 * 模块初始化入口
 */
public class PreCacheModuleInitialization {

    /**
     * Volatile so the unlocked first null check in getProxy sees a fully built server.
     */
    private static volatile HttpProxyCacheServer proxy;

    public static void init(Context context) {
        getProxy(context);
    }

    public static synchronized void destroy() {
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }
    }

    /**
     * Returns null whenever allowPreCache is false, so callers must handle a null proxy.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (!allowPreCache()) {
            return null;
        }
        if (proxy == null) {
            synchronized (PreCacheModuleInitialization.class) {
                if (proxy == null) {
                    proxy = newProxy(context);
                }
            }
        }
        return proxy;
    }

    /**
     * The server caches into Utils.getVideoCacheDir and is limited to 20 cache files.
     */
    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(Utils.getVideoCacheDir(context))
                .maxCacheFilesCount(20)
                .build();
    }

    public static boolean allowPreCache() {
        return true;
    }
}
