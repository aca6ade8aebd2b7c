package com.syvonia.kulaidian.contract.music;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.List;

/**
 * The "videos with this music" section and its presenter.
 */
public interface MusicRecommendContract {

    interface MusicRecommendView {
        void setPresenter(MusicRecommendPresenter presenter);

        MusicRecommendPresenter getPresenter();

        void showVideos();

        void hideVideos();
    }

    interface MusicRecommendPresenter extends BasePresenter {
        void bindId(MusicRecommendView view, String mtMid);

        void loadVideos();

        List<VideoInfo> getVideos();

        void onItemClick(int position);

        void openMusicMain();
    }
}
