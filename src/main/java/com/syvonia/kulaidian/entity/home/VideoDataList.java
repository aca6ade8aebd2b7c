/*
 * Wraps a list of VideoData; the getter returns the stored list itself, null until set.
 */
package com.syvonia.kulaidian.entity.home;

import java.util.List;

public class VideoDataList {
    private List<VideoData> video_list;

    public List<VideoData> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoData> video_list) {
        this.video_list = video_list;
    }
}
