package com.syvonia.kulaidian.feature.kuquan.contract;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.List;

/**
 * A group's call list page and its presenter.
 */
public interface GroupHomeCallContract {

    interface CallListView {
        void setCardListener(CallListPresenterView cardListener);

        void requestData();

        void showVideosWithAds();

        void onLoadMoreSuccess();

        void onLoadMoreComplete();

        void showLoadMoreError();

        void showNoData();

        void hideRefresh();

        void onItemChanged(int position);

        void onDataSizeChanged(int size);
    }

    interface CallListPresenterView extends BasePresenter {
        void attach(CallListView view, String groupId);

        void loadFirstPage();

        void loadMore();

        void onAppended();

        List<VideoInfo> getVideos();

        List<VideoInfo> getMoreVideos();

        void refreshItem(int position);

        void updateLike(String vtMid, boolean liked);

        void saveState();

        void openComment(VideoInfo video);
    }
}
