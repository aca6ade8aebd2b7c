package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.NewbiesMusicInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.GET;

/**
 * The newbie guide's lists: the videos to pick from, and the songs, each with a video made on it.
 * Each request runs on a new thread, and its callback on the main thread.
 */
public class ApiClient {

    interface Service {
        @GET("/api/newbie/video/list")
        Flowable<ResponseBody> getNewbiesVideos();

        @GET("/api/newbie/music/list")
        Flowable<ResponseBody> getNewbiesMusics();
    }

    private static volatile ApiClient instance = null;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private Service service = com.syvonia.kulaidian.network.ApiClient.createService(Service.class);

    public void getNewbiesVideos(NetworkCallback<List<VideoInfo>> callback) {
        instance.service.getNewbiesVideos()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<List<VideoInfo>>>() {
                }));
    }

    public void getNewbiesMusics(NetworkCallback<List<NewbiesMusicInfo>> callback) {
        instance.service.getNewbiesMusics()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<List<NewbiesMusicInfo>>>() {
                }));
    }
}
