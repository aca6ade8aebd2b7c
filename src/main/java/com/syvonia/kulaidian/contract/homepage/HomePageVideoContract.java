package com.syvonia.kulaidian.contract.homepage;

import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.List;

/**
 * A video list page of the mine screen (likes, calls, own videos) and its presenter.
 */
public interface HomePageVideoContract {

    interface VideoListView {
        void setPresenter(Presenter presenter);

        void showLoading();

        void onVideosLoaded(List<VideoInfo> videos, boolean hasCall);

        void onMoreVideosLoaded(List<VideoInfo> videos);

        void onLoadMoreComplete();

        void onNoMoreData();

        void showEmpty();

        void showNetworkError();
    }

    interface Presenter {
        void loadVideos(String requestKey);

        void loadMore();

        void refreshVideos(List<VideoInfo> videos, int pageIndex);

        void onVideoClick(VideoInfo video, int position);
    }
}
