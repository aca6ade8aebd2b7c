/*
 * Single shared holder for a list of videos handed to the detail view. Callers append with
 * addVideos or addVideosWithoutNil, read the live list through getVideos, and call clear when
 * finished.
 */
package com.syvonia.kulaidian.entity.detail;

import com.syvonia.kulaidian.entity.home.model.CallModel;
import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 孤乌游览数据传递 过度类
 */
public class DetailDataTransfer {

    private static DetailDataTransfer instance = null;
    private List<VideoInfo> videos = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DetailDataTransfer getInstance() {
        if (instance == null) {
            synchronized (DetailDataTransfer.class) {
                instance = new DetailDataTransfer();
            }
        }
        return instance;
    }

    private DetailDataTransfer() {
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's additions or removals change the
     * shared state.
     */
    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void addVideos(List<VideoInfo> videos) {
        if (videos != null)
            this.videos.addAll(videos);
    }

    /**
     * Appends only entries that are non-null and have a non-null vtMid. For example, [a, null, b
     * with null vtMid] adds just a. A null argument is ignored.
     */
    public void addVideosWithoutNil(List<VideoInfo> videos) {
        if (videos != null) {
            Collection<VideoInfo> videoWithoutNil = new ArrayList<>(videos.size());
            for (VideoInfo video : videos) {
                if (video != null && video.getVtMid() != null)
                    videoWithoutNil.add(video);
            }
            this.videos.addAll(videoWithoutNil);
        }
    }

    public void clear() {
        if (videos != null)
            videos.clear();
    }

    /**
     * Returns the video date from the last element's CallModel. It returns an empty string when
     * the list is empty, when that element has no CallModel, or when the date is null.
     */
    public String getLastVideoUpdateDate() {
        String lastDate = "";
        if (null != videos && videos.size() > 0) {
            VideoInfo lastVideo = videos.get(videos.size() - 1);
            CallModel cm = lastVideo.getCallModel();
            if (cm != null) {
                lastDate = cm.getVideoDate();
            }
        }
        return lastDate == null ? "" : lastDate;
    }
}
