// Stand-in for danikula videocache's Source (the library is not served): a source of the bytes
// that the cache would store.
package com.danikula.videocache;

public interface Source {
    void open(long offset) throws ProxyCacheException;

    long length() throws ProxyCacheException;

    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
