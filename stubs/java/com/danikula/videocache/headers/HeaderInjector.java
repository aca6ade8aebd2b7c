// Stand-in for danikula videocache's HeaderInjector (the library is not served): extra request
// headers for a url.
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
