/*
 * Singleton for the grab, cover-upload and publish calls of a VideoBehaviorApi service built with
 * ApiConfig.prodBaseUrl as its base. Each method sends one request on a new thread and hands the
 * reply to a BaseSubscriber, which parses it and calls the callback.
 */
package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api2.VideoBehaviorApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.media.FileUploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DiyApi {

    private static volatile DiyApi instance = null;

    private DiyApi() {
    }

    public static DiyApi getInstance() {
        if (instance == null) {
            synchronized (DiyApi.class) {
                if (instance == null) {
                    instance = new DiyApi();
                }
            }
        }
        return instance;
    }

    /**
     * Created with the singleton; its base URL is fixed to ApiConfig.prodBaseUrl for every call in
     * this class.
     */
    private VideoBehaviorApi service = ApiClient.createServiceWithBaseUrl(VideoBehaviorApi.class, ApiConfig.prodBaseUrl);

    public void loadGrabVideo(String vid, NetworkCallback<GrabVideo> callback) {
        // vid goes to grabVideo, and vdata is parsed as GrabVideo.
        instance.service.grabVideo(vid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<GrabVideo>>() {
                }));
    }

    public void uploadImage(Map<String, String> paramsMap, NetworkCallback<Object> callback){

        // paramsMap is sent whole, and its imagePath entry also becomes the file part; a map
        // without imagePath passes null to createCoverPart. observeOn here is a new thread, so
        // this callback runs off the main thread, unlike the other calls.
        instance.service.setVideoBehavior(paramsMap, FileUploadUtils.createCoverPart(paramsMap.get("imagePath")))
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {}));
    }

    /**
     * Publishes a grabbed video to a group; vdata holds the new video's vtMid.
     */
    public void publishVideo(Map<String, String> params, NetworkCallback<Map<String, String>> callback) {
        // params goes unchanged to publishVideo, and vdata is read as a string map.
        instance.service.publishVideo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Map<String, String>>>() {
                }));
    }

}
