/*
 * Builds AbsUrlSource instances from a url, optionally with a storage and header injector, or from
 * an existing source. Every overload returns an OkHttpSource, and an EmptyHeadersInjector is
 * passed when only a storage is given.
 */
package com.danikula.videocache;

import com.danikula.videocache.headers.EmptyHeadersInjector;
import com.danikula.videocache.headers.HeaderInjector;
import com.danikula.videocache.sourcestorage.SourceInfoStorage;

public class HttpSourceFactory {

    private static final boolean USE_OK_HTTP = true;

    /**
     * The single-argument overload leaves storage and injector defaults to the OkHttpSource
     * constructor.
     */
    public static AbsUrlSource create(String url) {
        return new OkHttpSource(url);
    }

    public static AbsUrlSource create(String url, SourceInfoStorage sourceInfoStorage) {
        return new OkHttpSource(url, sourceInfoStorage, new EmptyHeadersInjector());
    }

    public static AbsUrlSource create(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        return new OkHttpSource(url, sourceInfoStorage, headerInjector);
    }

    public static AbsUrlSource create(AbsUrlSource source) {
        return new OkHttpSource(source);
    }
}
