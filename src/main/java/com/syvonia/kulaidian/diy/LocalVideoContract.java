/*
 * Contract for uploading grabbed or local videos: the presenter takes either kind for upload, and
 * the view shows upload progress as a percent, the selected count, and the empty and video-loading
 * states.
 */
package com.syvonia.kulaidian.diy;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.LocalVideo;

/**
 * 本地视频相关的 MVP 契约
 */
public interface LocalVideoContract {

    interface Presenter extends BasePresenter {
        void uploadGrabVideo(GrabVideo grabVideo);
        void uploadLocalVideo(LocalVideo localVideo);
    }

    interface View extends BaseView<Presenter> {
        void showProgress(int percent);
        void showSelected(int count);
        void showEmpty();
        void hideEmpty();
        void showVideoLoading();
        void hideVideoLoading();
        void showVideoError();
    }

    interface View2 extends View {
    }
}
