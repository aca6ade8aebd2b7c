package com.syvonia.kulaidian.mine;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.detail.AudioDetailEntity;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;

import java.util.List;

/**
 * 详情契约类
 */
public interface DetailContract {
    /**
     * Audio details arrive as a single entity, while video details arrive as a list.
     */
    interface View2 {
        // 显示音频详情
        void showAudioDetail(AudioDetailEntity detail);

        // 显示视频详情
        void showVideoDetails(List<VideoDetailEntity> details);

        // 显示加载进度
        void showLoading();

        // 隐藏加载进度
        void hideLoading();
    }

    /**
     * The screen's side: View2, which the presenter holds, plus the presenter hand-over.
     */
    interface View extends BaseView<Presenter>, View2 {
    }

    /**
     * Every action takes the content id as a String, and addComment also takes the comment text.
     */
    interface Presenter extends BasePresenter {
        // 加载详情
        void loadDetail(String id);

        // 发表评论
        void addComment(String id, String content);

        // 关注发布者
        void follow(String id);

        // 取消关注发布者
        void unfollow(String id);

        // 分享内容
        void share(String id);
    }
}
