/*
 * Keeps the shared state for a url-based Source: a SourceInfo record, an InputStream slot, a
 * SourceInfoStorage and a HeaderInjector. The convenience constructors fill in a memory storage
 * and an EmptyHeadersInjector. The main constructor reuses any SourceInfo stored for the url, and
 * the copy constructor shares the other source's objects. Subclasses supply getUrl and getMime.
 */
package com.danikula.videocache;

import com.danikula.videocache.headers.EmptyHeadersInjector;
import com.danikula.videocache.headers.HeaderInjector;
import com.danikula.videocache.sourcestorage.SourceInfoStorage;
import com.danikula.videocache.sourcestorage.SourceInfoStorageFactory;

import java.io.InputStream;

/**
 * {@link Source} that uses http to read data for {@link ProxyCache}.
 *
 */
public abstract class AbsUrlSource implements Source {

    static final String TAG = AbsUrlSource.class.getName();
    static final int MAX_REDIRECTS = 5;

    SourceInfo sourceInfo;
    InputStream inputStream;
    final SourceInfoStorage sourceInfoStorage;
    final HeaderInjector headerInjector;

    public AbsUrlSource(String url) {
        this(url, SourceInfoStorageFactory.newMemorySourceInfoStorage());
    }

    public AbsUrlSource(String url, SourceInfoStorage sourceInfoStorage) {
        this(url, sourceInfoStorage, new EmptyHeadersInjector());
    }

    /**
     * Both collaborators are null-checked first. With no stored entry, a fresh SourceInfo is built
     * from the url, Integer.MIN_VALUE and a mime guessed from the url.
     */
    public AbsUrlSource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.sourceInfoStorage = Preconditions.checkNotNull(sourceInfoStorage);
        this.headerInjector = Preconditions.checkNotNull(headerInjector);
        SourceInfo sourceInfo = sourceInfoStorage.get(url);
        this.sourceInfo = sourceInfo != null ? sourceInfo :
                new SourceInfo(url, Integer.MIN_VALUE, ProxyCacheUtils.getSupposablyMime(url));
    }

    /**
     * The new source refers to the same SourceInfo, storage and injector objects, while
     * inputStream starts as null.
     */
    public AbsUrlSource(AbsUrlSource source) {
        this.sourceInfo = source.sourceInfo;
        this.sourceInfoStorage = source.sourceInfoStorage;
        this.headerInjector = source.headerInjector;
    }

    abstract String getUrl();

    abstract String getMime() throws ProxyCacheException;
}
