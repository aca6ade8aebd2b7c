// Stand-in for Umeng share's ShareAction (not served): no platform client is installed, so a share reports failure.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public void share() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onError(platform, new IllegalStateException(platform + " sharing is not available")));
        }
    }
}
