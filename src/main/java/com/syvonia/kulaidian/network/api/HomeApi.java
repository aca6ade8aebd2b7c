/*
 * Singleton for the home feed calls of a SpecialApi service: the video list, the recommend list
 * and an action sent for one item. Each method runs its request on a new thread and lets a
 * BaseSubscriber parse the reply and call the callback on the main thread.
 */
package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.entity.home.RecommendEntity;
import com.syvonia.kulaidian.entity.home.VideoDataList;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api2.SpecialApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class HomeApi {

    /**
     * Volatile, so the double-checked getInstance is thread-safe.
     */
    private static volatile HomeApi instance = null;

    private HomeApi() {
    }

    public static HomeApi getInstance() {
        if (instance == null) {
            synchronized (HomeApi.class) {
                if (instance == null) {
                    instance = new HomeApi();
                }
            }
        }
        return instance;
    }

    /**
     * Built once with the singleton; every method uses this service.
     */
    private SpecialApi service = ApiClient.createService(SpecialApi.class);


    public void loadVideoList(Map<String, Integer> map, NetworkCallback<VideoDataList> callback) {
        // The integer map goes to getVideoList as given, and vdata is parsed as VideoDataList.
        instance.service.getVideoList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<VideoDataList>>() {
                }));
    }

    public void loadRecommend(int page, int status, int type, NetworkCallback<RecommendEntity> callback){
        // page, status and type pass unchanged to getSpecialList, for example page 1 for the first
        // page; nothing here checks their values.
        instance.service.getSpecialList(page, status, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<RecommendEntity>>() {
                }));
    }

    /**
     * Sends id and type to likeSpecial. The result and any error go to the callback; a null
     * callback drops them.
     */
    public void sendAction(String id, int type, NetworkCallback<Object> callback){
        instance.service.likeSpecial(id, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {
                }));
    }

}
