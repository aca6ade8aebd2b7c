/*
 * Loads an item's video and audio details and forwards several one-shot actions on an id to
 * ContentApi. addComment starts two independent requests for the same mid, so the video list and
 * the audio detail can reach the view in either order. The video list is kept in videoList and
 * reordered so that the requested video comes first before the view sees it. The remaining public
 * methods each send one request and ignore both outcomes, so the view gets no feedback from them.
 */
package com.syvonia.kulaidian.presenter.detail;

import android.text.TextUtils;

import com.syvonia.kulaidian.mine.DetailContract;
import com.syvonia.kulaidian.entity.detail.AudioDetailEntity;
import com.syvonia.kulaidian.entity.detail.VideoDetailEntity;
import com.syvonia.kulaidian.entity.detail.VideoDetailInfo;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import java.util.List;

public class DetailPresenter implements DetailContract.Presenter {

    private DetailContract.View2 view;
    private List<VideoDetailEntity> videoList;


    public DetailPresenter(DetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void addComment(final String mid, final String vt_mid) {
        // An empty or null mid sends no request; the view is put into its loading state instead,
        // the same call a failed video request makes.
        if(TextUtils.isEmpty(mid)){
            view.showLoading();
        }else{
            ContentApi.getInstance().loadVideoDetail(mid, new NetworkCallback<VideoDetailInfo>() {
                @Override
                public void onSuccess(BaseResponse<VideoDetailInfo> response, String message) {
                    // Stored in the field because moveVideoToTop reorders it in place; that has to
                    // happen before showVideoDetails so the view receives the reordered list.
                    videoList  = response.vdata.getVideo_list();
                    moveVideoToTop(vt_mid);
                    view.showVideoDetails(videoList);
                }

                @Override
                public void onError(Throwable error) {
                    view.showLoading();
                }
            });

            // Sent without waiting for the video request; its failures are dropped.
            loadAudioDetail(mid);
        }
    }

    private void loadAudioDetail(String mid) {
        ContentApi.getInstance().loadAudioDetail(mid, new NetworkCallback<AudioDetailEntity>() {
            @Override
            public void onSuccess(BaseResponse<AudioDetailEntity> response, String message) {
                view.showAudioDetail(response.vdata);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void loadDetail(String mid) {
        // Sends removeFavorite for mid; success and failure are both ignored.
        ContentApi.getInstance().removeFavorite(mid, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, String message) {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void follow(String mid) {
        // Sends praise for mid, with no result handling.
        ContentApi.getInstance().praise(mid, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, String message) {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void unfollow(String mid) {
        // Sends cancelPraise for mid, with no result handling.
        ContentApi.getInstance().cancelPraise(mid, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, String message) {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void share(String mid) {
        // Sends report for mid, with no result handling.
        ContentApi.getInstance().report(mid, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, String message) {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * 将要展示的视频移到列表第一位
     *
     * @param vt_mid 要展示的视频 id
     */
    private void moveVideoToTop(String vt_mid) {
        if(videoList != null){
            // Moves the first match to index 0. Breaking right after the move matters, because the
            // removal shifts the later indexes. For example, [a, b, c] with vt_mid c becomes [c,
            // a, b], and with no match the order is unchanged. vt_mid must be non-null whenever
            // the list exists.
            for (int i = 0; i < videoList.size(); i++) {
                VideoDetailEntity videoDetail = videoList.get(i);
                if(vt_mid.equals(videoDetail.getVt_mid())){
                    videoList.remove(i);
                    videoList.add(0, videoDetail);
                    break;
                }
            }
        }
    }
}
