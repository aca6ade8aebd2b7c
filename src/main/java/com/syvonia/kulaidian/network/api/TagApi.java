package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The signed-in user's liked videos (their vt_mids, which LikeStore keeps) and the reports of what
 * the user did with a video. Each request runs on a new thread, and its callback on the main
 * thread.
 */
public class TagApi {

    interface Service {
        @GET("/api/member/like/list")
        Flowable<ResponseBody> getLikeList();

        @FormUrlEncoded
        @POST("/api/member/video/report")
        Flowable<ResponseBody> report(@FieldMap Map<String, Object> params);
    }

    private static volatile TagApi instance = null;

    private TagApi() {
    }

    public static TagApi getInstance() {
        if (instance == null) {
            synchronized (TagApi.class) {
                if (instance == null) {
                    instance = new TagApi();
                }
            }
        }
        return instance;
    }

    private Service service = ApiClient.createService(Service.class);

    public void getLikeList(NetworkCallback<List<String>> callback) {
        instance.service.getLikeList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<List<String>>>(){}));
    }

    public void getUserTags(NetworkCallback<List<String>> callback) {
        getLikeList(callback);
    }

    /**
     * params: vtMid and type (1 the user liked it, 4 shared it).
     */
    public void report(Map<String, Object> params, NetworkCallback<String> callback) {
        instance.service.report(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<String>>(){}));
    }
}
