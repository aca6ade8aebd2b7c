/*
 * Carries one download update, a DownStatus with the vt_mid and videoUrl it refers to and an int
 * progress; the fields are public, so the getters and setters are optional, and none of them check
 * the progress range or reject nulls.
 */
package com.syvonia.kulaidian.entity.media;

public class DownEvent {

    public DownStatus status;
    public String vt_mid;
    public String videoUrl;
    public int progress;

    public DownEvent(DownStatus status, String vt_mid, String videoUrl, int progress) {
        this.status = status;
        this.vt_mid = vt_mid;
        this.videoUrl = videoUrl;
        this.progress = progress;
    }

    public DownStatus getStatus() {
        return status;
    }

    public void setStatus(DownStatus status) {
        this.status = status;
    }

    public String getVt_mid() {
        return vt_mid;
    }

    public void setVt_mid(String vt_mid) {
        this.vt_mid = vt_mid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
