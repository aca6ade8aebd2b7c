/*
 * One row of the call ranking: Gson fills the video and circle, and an ad view can be attached
 * afterwards. getType returns 6 when a video is present, 4 when only an ad view is set, and 1
 * otherwise. The getters give "" or 0 when the video or circle is missing.
 */
package com.syvonia.kulaidian.entity.home.model;

import com.google.gson.annotations.SerializedName;
import com.qq.e.ads.nativ.NativeExpressADView;

public class CallRankModel {

    // 和数据绑定的时候去掉这个字段
    private transient NativeExpressADView mAdView;

    @SerializedName(value = "video")
    private CallModel mVideo;

    @SerializedName(value = "circle")
    private CircleModel mCircle;

    /**
     * A video wins over an ad view if both are set.
     */
    public int getType() {
        return mVideo != null
                ? 6
                : mAdView != null
                ? 4
                : 1;
    }

    public String getCoverUrl() {
        return mVideo == null ? "" : mVideo.getCoverUrl();
    }

    public String getTitle() {
        return mVideo == null ? "" : mVideo.getTitle();
    }

    public long getHot() {
        return mVideo == null ? 0 : mVideo.getHot();
    }

    public String getCircle() {
        return mCircle == null ? "" : mCircle.getName();
    }

    public String getVideoId() {
        return mVideo == null ? "" : mVideo.getVideoId();
    }

    public NativeExpressADView getAdView() {
        return mAdView;
    }

    public void setAdView(NativeExpressADView adView) {
        this.mAdView = adView;
    }
}
