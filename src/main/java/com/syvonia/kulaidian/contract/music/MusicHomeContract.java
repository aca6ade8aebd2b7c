package com.syvonia.kulaidian.contract.music;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;

import java.util.List;

/**
 * 音乐主页: a music's header and its videos, a page at a time.
 */
public interface MusicHomeContract {

    interface MusicHomePresenter extends BasePresenter {
        void loadMusicInfo(String mtMid);

        void loadMore();

        void onVideoClick(VideoInfo videoInfo);
    }

    interface MusicHomeView extends BaseView<MusicHomePresenter> {
        void showMusicInfo(MusicInfo musicInfo);

        void showLoading();

        void showVideoList(List<VideoInfo> videoList);

        void appendVideoList(List<VideoInfo> list);

        void showLoadMoreError();

        void onLoadMoreFinished();

        void showEmptyView();

        void onLoadMoreEnd();

        void showNetworkError();
    }
}
