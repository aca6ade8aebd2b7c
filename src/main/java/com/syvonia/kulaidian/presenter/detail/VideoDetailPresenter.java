package com.syvonia.kulaidian.presenter.detail;

import com.syvonia.kulaidian.contract.detail.VideoDetailContract;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.entity.media.VideoFullDetail;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

/**
 * The single video detail: loads the video, saves it (the download that also sets it as the call
 * video) and reports plays, picks and downloads.
 */
public class VideoDetailPresenter implements VideoDetailContract.Presenter {

    private VideoDetailContract.DetailView view;
    private VideoInfo videoInfo;

    public VideoDetailPresenter(VideoDetailContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void loadVideoInfo(String vtMid) {
        VideoActions.loadDetail(vtMid, new NetworkCallback<VideoFullDetail>() {
            @Override
            public void onSuccess(BaseResponse<VideoFullDetail> body, String json) {
                if (view == null || !view.isActive()) {
                    return;
                }
                VideoInfo info = body.vdata.getVideo();
                if (info == null || info.getVtStatus() == 2) {
                    view.onVideoRemoved();
                    return;
                }
                info.setCall(body.vdata.isCallStatus());
                videoInfo = info;
                view.onVideoInfo(info);
            }

            @Override
            public void onError(Throwable t) {
                if (view != null && view.isActive()) view.onNetworkError();
            }
        });
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void onDownloadClick() {
        VideoActions.download(videoInfo);
    }

    @Override
    public void markDownloaded(String vtMid) {
        ContentApi.getInstance().praise(vtMid, VideoActions.IGNORE);
    }

    @Override
    public void reportPlay(String vtMid) {
        ContentApi.getInstance().removeFavorite(vtMid, VideoActions.IGNORE);
    }

    @Override
    public void reportPickCount(int pickCount) {
        if (videoInfo != null) {
            VideoActions.sendPicks(videoInfo.getVtMid(), pickCount);
        }
    }

    /**
     * Action 1 is a play that lights the like: kept in LikeStore and reported once.
     */
    @Override
    public void submitAction(String vtMid, int action) {
        if (action == 1) {
            LikeStore.getInstance().addLike(vtMid);
        }
        VideoActions.sendAction(vtMid, action);
    }

    @Override
    public void cancel() {
        view = null;
    }

    @Override
    public void release() {
        view = null;
    }
}
