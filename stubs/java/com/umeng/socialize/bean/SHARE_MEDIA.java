// Stand-in for Umeng share's SHARE_MEDIA (not served): the share and sign-in platforms the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
