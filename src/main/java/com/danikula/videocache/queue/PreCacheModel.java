package com.danikula.videocache.queue;

import android.text.TextUtils;

/**
 * One video waiting to be pre-cached. Models are equal when they name the same video uri; the
 * queue puts a higher priority first. Status 2 is running and 3 finished.
 */
public class PreCacheModel {

    private final String videoUri;
    private long priority;
    private int status;

    public PreCacheModel(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreCacheModel && TextUtils.equals(videoUri, ((PreCacheModel) o).videoUri);
    }

    @Override
    public int hashCode() {
        return videoUri == null ? 0 : videoUri.hashCode();
    }

    @Override
    public String toString() {
        return "PreCacheModel{" + videoUri + ", priority=" + priority + ", status=" + status + "}";
    }
}
