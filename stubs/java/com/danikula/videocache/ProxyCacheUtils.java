// Stand-in for danikula videocache's ProxyCacheUtils (the library is not served): the mime type
// that a url's extension suggests.
package com.danikula.videocache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public final class ProxyCacheUtils {
    private ProxyCacheUtils() {
    }

    public static String getSupposablyMime(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
