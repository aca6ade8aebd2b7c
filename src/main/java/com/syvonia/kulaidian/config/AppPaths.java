package com.syvonia.kulaidian.config;

/**
 * Directories that the cache cleaner empties; they are {@link ApiConfig}'s.
 */
public class AppPaths {
    /**
     * Downloaded call videos; files not recorded in the media table are removed.
     */
    public static final String MEDIA_DIR = ApiConfig.videoDir;
    public static final String IMAGE_CACHE_DIR = ApiConfig.cacheDir;
}
