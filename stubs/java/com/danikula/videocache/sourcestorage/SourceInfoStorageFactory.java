// Stand-in for danikula videocache's SourceInfoStorageFactory (the library is not served): a
// storage that keeps source info in memory.
package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SourceInfoStorageFactory {
    private SourceInfoStorageFactory() {
    }

    public static SourceInfoStorage newMemorySourceInfoStorage() {
        return new SourceInfoStorage() {
            private final Map<String, SourceInfo> infos = new ConcurrentHashMap<>();

            @Override
            public SourceInfo get(String url) {
                return infos.get(url);
            }

            @Override
            public void put(String url, SourceInfo sourceInfo) {
                infos.put(url, sourceInfo);
            }
        };
    }
}
