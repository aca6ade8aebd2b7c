/*
 * Contract for grabbing videos from a link: the presenter parses a URL and starts or cancels a
 * grab, and the view shows the grabbed video, the platform list and loading or error states.
 */
package com.syvonia.kulaidian.diy;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.Platform;

import java.util.List;

/**
 * DIY 相关的 MVP 契约
 */
public interface DiyContract {

    interface Presenter extends BasePresenter {
        void parseUrl(String url);
        void startGrab();
        void cancelGrab();
    }

    interface View extends BaseView<Presenter> {
        void showGrabVideo(GrabVideo video);
        void showPlatforms(List<Platform> platforms);
        void showLoading();
        void hideLoading();
        void showError();

        Presenter getPresenter5();
    }
}
