package com.syvonia.kulaidian.contract.publish;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.Platform;

import java.util.List;

/**
 * 发布视频到酷圈: grab a video from a copied link, give it a title and publish it to a group.
 */
public interface PublishContract {

    interface Presenter extends BasePresenter {
        void grabVideo();

        void clearVideo();

        GrabVideo getGrabVideo();

        void onVideoMeasured(int width, int height);

        void publish(String groupId, String title);

        /**
         * 2 published, 3 failed, 4 file too large.
         */
        void updateProgress(int progress);

        void destroy();
    }

    interface View2 extends BaseView<Presenter> {
        void showCopyLinkTip();

        void showNetworkError();

        void showGrabResult();

        void onVideoGrabbed(GrabVideo video);

        void onGrabFailed();

        void showParamError();

        void showNetworkErrorOnLoad();

        void showUploadingDialog();

        void onPlatformsLoaded(List<Platform> platforms);

        void onPublishSuccess();

        void dismissUploadingDialog();

        void onFileSizeExceeded();
    }
}
