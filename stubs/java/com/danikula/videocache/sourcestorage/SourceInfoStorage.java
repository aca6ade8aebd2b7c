// Stand-in for danikula videocache's SourceInfoStorage (the library is not served): source info
// kept by url.
package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

public interface SourceInfoStorage {
    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);
}
