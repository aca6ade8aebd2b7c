/*
 * Bundles one video with its circle and call records. When this class is parsed with Gson, the
 * JSON keys "video", "circle" and "call" fill the three fields. A key that is missing from the
 * JSON leaves its field null, and nothing here checks for that.
 */
package com.syvonia.kulaidian.feature.kuquan.entity;

import com.google.gson.annotations.SerializedName;
import com.syvonia.kulaidian.entity.home.model.CallModel;
import com.syvonia.kulaidian.entity.home.model.CircleModel;
import com.syvonia.kulaidian.entity.media.VideoInfo;

/**
 * 视频， 酷圈，相关的ugc
 */

public class KuquanComposedVideoInfo {

    @SerializedName("video")
    private VideoInfo mVideo;

    @SerializedName("circle")
    private CircleModel mCircle;

    @SerializedName("call")
    private CallModel mCall;

    public void setVideo(VideoInfo m) {
        this.mVideo = m;
    }

    public void setCircle(CircleModel m) {
        this.mCircle = m;
    }

    public VideoInfo getVideo() {
        return mVideo;
    }

    public CircleModel getCircle() {
        return mCircle;
    }

    public CallModel getCall() {
        return mCall;
    }

    public void setCall(CallModel mCall) {
        this.mCall = mCall;
    }
}
