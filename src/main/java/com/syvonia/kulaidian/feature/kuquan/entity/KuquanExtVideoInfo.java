/*
 * Pairs one video with three values: a pick count, a call flag and a tag. The fields are plain and
 * unchecked; pickNum and call start at 0 and false.
 */
package com.syvonia.kulaidian.feature.kuquan.entity;

import com.syvonia.kulaidian.entity.media.VideoInfo;

/**
 * 用于酷圈中的tab展现
 */

public class KuquanExtVideoInfo {
    private VideoInfo video;

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    private int pickNum;

    private boolean call;

    public int getPickNum() {
        return pickNum;
    }

    public void setPickNum(int pickNum) {
        this.pickNum = pickNum;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    /**
     * Starts at -1 instead of Java's default 0, so an instance whose tag was never set reports -1.
     */
    private int tag = -1;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
