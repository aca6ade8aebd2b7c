/*
 * Holds one search hit as a video, a circle group and a music entry, exposed both as public fields
 * and through getters and setters; SearchResultAdapter copies all three onto one card.
 */
package com.syvonia.kulaidian.feature.search.entity;

import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;

public class SearchCallEntity {
    public VideoInfo video;
    public KuquanGroup circle;
    public MusicInfo music;

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public KuquanGroup getCircle() {
        return circle;
    }

    public void setCircle(KuquanGroup circle) {
        this.circle = circle;
    }

    public MusicInfo getMusic() {
        return music;
    }

    public void setMusic(MusicInfo music) {
        this.music = music;
    }
}
