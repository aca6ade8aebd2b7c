/*
 * An LruCache of HttpProxyCacheServerClients keyed by String that keeps at most 20 entries. clear
 * evicts everything, and values returns the values of a snapshot copy.
 */
package com.danikula.videocache.queue;

import android.util.LruCache;

import com.danikula.videocache.HttpProxyCacheServerClients;

import java.util.Collection;

public class LruHttpProxyCacheServerClient extends LruCache<String, HttpProxyCacheServerClients> {

    public LruHttpProxyCacheServerClient() {
        super(20);
    }

    public void clear(){
        super.evictAll();
    }

    public Collection<HttpProxyCacheServerClients> values(){
        return snapshot().values();
    }
}
