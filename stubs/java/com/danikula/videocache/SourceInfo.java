// Stand-in for danikula videocache's SourceInfo (the library is not served): what is known of a
// source, its url, length and mime type.
package com.danikula.videocache;

public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
