package com.syvonia.kulaidian.entity.event;

/**
 * EventBus message: the like and share counts of a video (by vtMid) changed.
 */
public class VideoInfoChangedEvent {
    private final String vtMid;
    private final int likeCount;
    private final int shareCount;

    public VideoInfoChangedEvent(String vtMid, int likeCount, int shareCount) {
        this.vtMid = vtMid;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
    }

    public String getVtMid() {
        return vtMid;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }
}
