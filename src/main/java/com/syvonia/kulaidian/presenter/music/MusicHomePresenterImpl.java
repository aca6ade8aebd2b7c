package com.syvonia.kulaidian.presenter.music;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.contract.music.MusicHomeContract;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api2.MusicApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;

import java.util.List;

/**
 * A music's page: its info, then the videos made with it, 20 a page. A video opens its call
 * detail.
 */
public class MusicHomePresenterImpl implements MusicHomeContract.MusicHomePresenter {

    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final MusicHomeContract.MusicHomeView view;
    private final MusicApi service = ApiClient.createServiceWithBaseUrl(MusicApi.class, ApiConfig.prodBaseUrl);
    private String mtMid;
    private int page;

    public MusicHomePresenterImpl(Context context, MusicHomeContract.MusicHomeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadMusicInfo(String mtMid) {
        this.mtMid = mtMid;
        view.showLoading();
        load(service.getMusicInfo(mtMid), new TypeToken<BaseResponse<MusicInfo>>() {
        }, new NetworkCallback<MusicInfo>() {
            @Override
            public void onSuccess(BaseResponse<MusicInfo> response, String json) {
                view.showMusicInfo(response.vdata);
                loadPage(1);
            }

            @Override
            public void onError(Throwable t) {
                view.showEmptyView();
                view.showNetworkError();
            }
        });
    }

    @Override
    public void loadMore() {
        if (mtMid != null) {
            loadPage(page + 1);
        }
    }

    private void loadPage(int next) {
        load(service.getMusicVideos(mtMid, next, PAGE_SIZE), new TypeToken<BaseResponse<List<VideoInfo>>>() {
        }, new NetworkCallback<List<VideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<List<VideoInfo>> response, String json) {
                List<VideoInfo> videos = response.vdata;
                page = next;
                if (next > 1) {
                    if (videos.isEmpty()) {
                        view.showLoadMoreError();
                    } else {
                        view.appendVideoList(videos);
                    }
                } else if (videos.isEmpty()) {
                    view.showEmptyView();
                    view.onLoadMoreEnd();
                } else {
                    view.showVideoList(videos);
                }
            }

            @Override
            public void onError(Throwable t) {
                view.showNetworkError();
            }
        });
    }

    private static <T> void load(Flowable<ResponseBody> call, TypeToken<BaseResponse<T>> type, NetworkCallback<T> callback) {
        BaseSubscriber.call(call, callback, type);
    }

    @Override
    public void onVideoClick(VideoInfo videoInfo) {
        ARouter.getInstance().build("/detail/call")
                .withString("vtMid", videoInfo.getVtMid())
                .navigation(context);
    }
}
