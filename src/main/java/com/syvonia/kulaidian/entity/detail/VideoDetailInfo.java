/*
 * Wraps a list of video records as one serializable value.
 */
package com.syvonia.kulaidian.entity.detail;

import java.io.Serializable;
import java.util.List;

public class VideoDetailInfo  implements Serializable {
    private List<VideoDetailEntity> video_list;

    public List<VideoDetailEntity> getVideo_list() {
        // Returns the held list itself, not a copy, so a caller's edits change this object; null
        // until set.
        return video_list;
    }

    public void setVideo_list(List<VideoDetailEntity> video_list) {
        this.video_list = video_list;
    }

    @Override
    public String toString() {
        return "VideoDetailInfo{" +
                "video_list=" + video_list +
                '}';
    }
}
