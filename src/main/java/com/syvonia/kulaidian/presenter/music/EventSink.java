package com.syvonia.kulaidian.presenter.music;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.activity.music.MusicHomePageActivity;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.contract.music.MusicRecommendContract;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api2.MusicApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The "videos with this music" section under a call video: the first page of the music's videos
 * (the section shows at most six); a video opens its call detail, "more" the music's page.
 */
public class EventSink implements MusicRecommendContract.MusicRecommendPresenter {

    private static final int COUNT = 6;

    private final MusicApi service = ApiClient.createServiceWithBaseUrl(MusicApi.class, ApiConfig.prodBaseUrl);
    private MusicRecommendContract.MusicRecommendView view;
    private String mtMid;
    private List<VideoInfo> videos;

    @Override
    public void start() {
    }

    @Override
    public void bindId(MusicRecommendContract.MusicRecommendView view, String mtMid) {
        this.view = view;
        this.mtMid = mtMid;
    }

    @Override
    public void loadVideos() {
        service.getMusicVideos(mtMid, 1, COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(new NetworkCallback<List<VideoInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<VideoInfo>> body, String json) {
                        videos = body.vdata;
                        view.showVideos();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideVideos();
                    }
                }, new TypeToken<BaseResponse<List<VideoInfo>>>() {
                }));
    }

    @Override
    public List<VideoInfo> getVideos() {
        return videos;
    }

    @Override
    public void onItemClick(int position) {
        ARouter.getInstance().build("/detail/call")
                .withString("vtMid", videos.get(position).getVtMid())
                .navigation(context());
    }

    @Override
    public void openMusicMain() {
        MusicHomePageActivity.start(context(), mtMid);
    }

    private Context context() {
        return ((Fragment) view).getActivity();
    }
}
