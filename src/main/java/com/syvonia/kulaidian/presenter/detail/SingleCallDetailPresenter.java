package com.syvonia.kulaidian.presenter.detail;

import com.syvonia.kulaidian.contract.detail.SingleCallDetailContract;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.entity.media.VideoFullDetail;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

/**
 * The single call video's detail: loads the video with its music and circle, and sends what the
 * user does with it (like, share, play, download, set as the call video).
 */
public class SingleCallDetailPresenter implements SingleCallDetailContract.Presenter {

    private SingleCallDetailContract.DetailView view;
    private final SharePresenter sharePresenter;
    private String vtMid;
    private int from;
    private VideoFullDetail detail;
    private VideoInfo videoInfo;
    private KuquanGroupDetail groupDetail;

    public SingleCallDetailPresenter(SingleCallDetailContract.DetailView view) {
        this.view = view;
        sharePresenter = new SharePresenter(view.getActivity());
        sharePresenter.setOnShareListener(video -> {
            if (this.view != null && this.view.isActive()) this.view.updateShareCount();
        });
    }

    @Override
    public void loadVideo(String vtMid, int from) {
        this.vtMid = vtMid;
        this.from = from;
    }

    @Override
    public void loadDetail() {
        VideoActions.loadDetail(vtMid, new NetworkCallback<VideoFullDetail>() {
            @Override
            public void onSuccess(BaseResponse<VideoFullDetail> body, String json) {
                if (view == null || !view.isActive()) {
                    return;
                }
                detail = body.vdata;
                videoInfo = detail.getVideo();
                if (videoInfo == null) {
                    view.onVideoUnavailable();
                    return;
                }
                videoInfo.setCall(detail.isCallStatus() && videoInfo.getVtStatus() != 2);
                view.showVideoInfo(videoInfo);
                view.showMusicRecommend();
                view.showGroupSpanner();
            }

            @Override
            public void onError(Throwable t) {
                if (view != null && view.isActive()) view.onNetworkError();
            }
        });
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public VideoFullDetail getDetail() {
        return detail;
    }

    @Override
    public void setGroupDetail(KuquanGroupDetail detail) {
        groupDetail = detail;
    }

    @Override
    public void like(String vtMid, boolean like) {
        VideoActions.sendLike(vtMid, like ? 1 : 0, VideoActions.ignore());
    }

    /**
     * type 1 is the screen's share button, 2 the share offered once the video is set.
     */
    @Override
    public void share(int type) {
        sharePresenter.share(videoInfo);
    }

    /**
     * The download is done (the download service has made it the call video and the ringtone):
     * reported as a download.
     */
    @Override
    public void setRing(String vtMid) {
        ContentApi.getInstance().praise(vtMid, VideoActions.IGNORE);
    }

    @Override
    public void downloadVideo() {
        VideoActions.download(videoInfo);
    }

    @Override
    public void reportPlay(String vtMid) {
        ContentApi.getInstance().removeFavorite(vtMid, VideoActions.IGNORE);
    }

    @Override
    public void reportRingSet(String vtMid) {
        VideoActions.sendRingSet(vtMid);
    }

    /**
     * Action 1 is a play that lights the like: kept in LikeStore and reported once.
     */
    @Override
    public void recordAction(String vtMid, int action) {
        if (action == 1) {
            LikeStore.getInstance().addLike(vtMid);
        }
        VideoActions.sendAction(vtMid, action);
    }

    @Override
    public void release() {
        sharePresenter.setOnShareListener(null);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
