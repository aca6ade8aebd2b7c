package com.syvonia.kulaidian.contract.detail;

import android.app.Activity;

import com.syvonia.kulaidian.entity.media.VideoInfo;

/**
 * The single video detail screen and its presenter.
 */
public interface VideoDetailContract {

    interface DetailView {
        void setPresenter(Object presenter);

        void onVideoInfo(VideoInfo videoInfo);

        void onVideoRemoved();

        void onVideoRemovedNotified();

        void onNetworkError();

        boolean isActive();

        Activity getActivity();
    }

    interface Presenter {
        void loadVideoInfo(String vtMid);

        void setVideoInfo(VideoInfo videoInfo);

        void onDownloadClick();

        void markDownloaded(String vtMid);

        void reportPlay(String vtMid);

        void reportPickCount(int pickCount);

        void submitAction(String vtMid, int action);

        void cancel();

        void release();
    }
}
