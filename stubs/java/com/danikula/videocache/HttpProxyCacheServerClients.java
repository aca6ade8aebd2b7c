// Stand-in for danikula videocache's HttpProxyCacheServerClients (the library is not served): the
// clients of one url. The pass-through server serves no clients, so nothing is held here.
package com.danikula.videocache;

public class HttpProxyCacheServerClients {
}
