package com.syvonia.kulaidian.event.seek;

import com.syvonia.kulaidian.entity.media.VideoInfo;

/**
 * Where the detail list's item actions go.
 */
public interface EventSink {

    interface Listener {
        void onLikeChanged(String vtMid, boolean like);

        void onPickCountChanged(String vtMid, int pickCount);

        void onVideoSave(String vtMid);

        void onJoinCircle(String circleId);

        void onShare(VideoInfo video);
    }
}
