// Stand-in for Umeng share's UMusic (not served): a music link to share.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
}
