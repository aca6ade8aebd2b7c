// Stand-in for danikula videocache's HttpProxyCacheServer (the library is not served): a plain
// pass-through. getProxyUrl hands back the url, or the cached file where one is in the cache
// directory; isCached says whether that file is there. The builder names the directory and how
// many cached files it keeps (the oldest beyond that are deleted when the server is built).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        this(Utils.getVideoCacheDir(context));
    }

    HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
        cacheRoot.mkdirs();
    }

    public static class Builder {
        private File cacheRoot;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            cacheRoot = Utils.getVideoCacheDir(context);
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = Preconditions.checkNotNull(file);
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            HttpProxyCacheServer server = new HttpProxyCacheServer(cacheRoot);
            File[] files = cacheRoot.listFiles();
            if (files != null && files.length > maxCacheFilesCount) {
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (int i = maxCacheFilesCount; i < files.length; i++) {
                    files[i].delete();
                }
            }
            return server;
        }
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        File file = getCacheFile(url);
        if (listener != null && file.exists()) {
            listener.onCacheAvailable(file, url, 100);
        }
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
    }

    public void shutdown() {
    }

    private File getCacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(cacheRoot, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
