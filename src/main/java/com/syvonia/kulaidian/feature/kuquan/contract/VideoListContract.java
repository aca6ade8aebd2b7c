package com.syvonia.kulaidian.feature.kuquan.contract;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.List;

/**
 * A group's video list page and its presenter.
 */
public interface VideoListContract {

    interface View {
        void attachPresenter(Presenter presenter);

        boolean isActive();

        void loadData();

        void onDataLoaded();

        void onMoreDataLoaded();

        void onItemChanged(int index);

        void notifyTotalSize(int total);

        void onRetryRequested();

        void showEmptyView();

        void showLoadMoreError();

        void hideRefreshing();

        void hideLoadMore();
    }

    interface Presenter extends BasePresenter {
        void attach(View view, String groupId);

        String getGroupId();

        void load(int listType);

        void loadMore(int listType);

        void finishLoadMore();

        List<VideoInfo> getVideos();

        List<VideoInfo> getMoreVideos();

        void onPageLoaded(List<VideoInfo> videos, int pageIndex);

        void setLiked(String vtMid, boolean liked);

        void persistChanges();

        void share(VideoInfo video);
    }
}
