package com.syvonia.kulaidian.contract.detail;

import android.app.Activity;

import com.syvonia.kulaidian.entity.media.VideoFullDetail;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;

/**
 * The single call-video detail screen and its presenter.
 */
public interface SingleCallDetailContract {

    interface DetailView {
        void setPresenter(Presenter presenter);

        void showVideoInfo(VideoInfo info);

        void showMusicRecommend();

        void showGroupSpanner();

        void updateShareCount();

        void onVideoUnavailable();

        void showVideoUnavailable();

        void onNetworkError();

        void closeView();

        boolean isActive();

        Activity getActivity();
    }

    interface Presenter {
        void loadVideo(String vtMid, int from);

        void loadDetail();

        VideoInfo getVideoInfo();

        VideoFullDetail getDetail();

        void setGroupDetail(KuquanGroupDetail detail);

        void like(String vtMid, boolean like);

        void share(int type);

        void setRing(String vtMid);

        void downloadVideo();

        void reportPlay(String vtMid);

        void reportRingSet(String vtMid);

        void recordAction(String vtMid, int action);

        void release();

        void detachView();
    }
}
