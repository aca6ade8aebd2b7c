/*
 * Event describing one step of compressing and uploading a video for publishing: a
 * PublishSetState, the video id returned by the server, the compressed file path, and a progress
 * value. The four constructors all delegate to the full one, defaulting vt_mid to null and
 * progress to 0 when those are omitted.
 */
package com.syvonia.kulaidian.entity.diy;

/**
 * 视频发布 视频上传 阻塞 进度条的 状态 标识
 */
public class PublishSetEvent {

    public PublishSetState status;     //执行状态
    public String vt_mid;      //视频 mid 成功后返回服务器
    public String videoUrl;    //视频压缩后地址
    public int progress;       //进度条

    public PublishSetEvent(PublishSetState status, String vt_mid, String videoUrl, int progress) {
        this.status = status;
        this.vt_mid = vt_mid;
        this.videoUrl = videoUrl;
        this.progress = progress;
    }

    /**
     * Used while no server id exists yet. For example, (state, url, 40) gives vt_mid null and
     * progress 40.
     */
    public PublishSetEvent(PublishSetState status, String videoUrl, int progress) {
        this(status, null, videoUrl, progress);
    }

    /**
     * Here the first String is vt_mid and the second is videoUrl. The (state, url, int) overload
     * differs only in the type of its last parameter.
     */
    public PublishSetEvent(PublishSetState status, String vt_mid, String videoUrl) {
        this(status, vt_mid, videoUrl, 0);
    }

    public PublishSetEvent(PublishSetState status, String videoUrl) {
        this(status, null, videoUrl, 0);
    }

    public PublishSetState getStatus() {
        return status;
    }

    public void setStatus(PublishSetState status) {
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

    @Override
    public String toString() {
        return "PublishSetEvent{" +
                "status=" + status +
                ", vt_mid='" + vt_mid + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", progress=" + progress +
                '}';
    }
}
