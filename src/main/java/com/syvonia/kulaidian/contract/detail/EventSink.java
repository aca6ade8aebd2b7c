package com.syvonia.kulaidian.contract.detail;

import android.app.Activity;

import com.syvonia.kulaidian.entity.media.DetailParams;
import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.List;

/**
 * The paged video detail screen and its presenter, which also takes the list's item actions.
 */
public interface EventSink {

    interface Listener {
        boolean isAlive();

        Activity getActivity();

        void onPresenterAttached(Presenter presenter);

        void onPageLoaded(List<VideoInfo> videos, int pageIndex);

        void onLastPage();

        void onDeleteSuccess(VideoInfo info);

        void onDeleteFailed(VideoInfo info);

        void onGroupJoined();

        void onVideoUpdated(VideoInfo video);

        /**
         * A play of the current video, which counts as a like for a logged-in user.
         */
        void recordPlay();
    }

    interface Presenter extends com.syvonia.kulaidian.event.seek.EventSink.Listener {
        void setParams(DetailParams params);

        void loadPage(int page);

        int getRequestCount();

        int getResponseCount();

        void like(String vtMid, int value);

        void deleteVideo(VideoInfo info);

        void reportPlay(String vtMid);

        void reportDownload(String vtMid);

        void reportSetRing(String vtMid);

        void onExit();
    }
}
