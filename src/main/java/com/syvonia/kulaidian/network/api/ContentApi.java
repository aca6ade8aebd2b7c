/*
 * Singleton front for the task, audio, video, favorite and report calls of one TaskApi service.
 * Every method takes the same path: call one TaskApi method, run it on a new thread, and hand the
 * ResponseBody to a BaseSubscriber. The BaseSubscriber parses the body as BaseResponse of the
 * method's result type and reports to the callback on the main thread. Which endpoint a method
 * reaches is set by the TaskApi call in its body, not by the public method's name.
 */
package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.entity.community.CommunityList;
import com.syvonia.kulaidian.entity.detail.AudioDetailEntity;
import com.syvonia.kulaidian.entity.detail.SeekDetailInfo;
import com.syvonia.kulaidian.entity.detail.VideoDetailInfo;
import com.syvonia.kulaidian.entity.mine.MineCallInfo;
import com.syvonia.kulaidian.entity.mine.MineSeekInfo;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api2.TaskApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ContentApi {

    /**
     * Volatile, so the double-checked getInstance publishes a fully built object.
     */
    private static volatile ContentApi instance = null;

    private ContentApi() {
    }

    public static ContentApi getInstance() {
        // Checked once without the lock for speed, then again under it so that only one object is
        // ever created.
        if (instance == null) {
            synchronized (ContentApi.class) {
                if (instance == null) {
                    instance = new ContentApi();
                }
            }
        }
        return instance;
    }

    /**
     * Initialised when the singleton is constructed and shared by all calls below.
     */
    private TaskApi service = ApiClient.createService(TaskApi.class);


    /**
     * The map goes to searchTaskList as given, so its keys are whatever the caller put in; the
     * reply's vdata is read as a CommunityList.
     */
    public void loadCommunityList(Map<String, Object> map, NetworkCallback<CommunityList> callback) {
        instance.service.searchTaskList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<CommunityList>>() {
                }));
    }


    public void loadSeekDetail(String id, NetworkCallback<SeekDetailInfo> callback) {
        // id goes to getTaskInfo. A reply whose vdata is null reaches the callback as a
        // NullPointerException, even when errorid signals success.
        instance.service.getTaskInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<SeekDetailInfo>>() {
                }));
    }

    public void loadAudioDetail(String id, NetworkCallback<AudioDetailEntity> callback) {
        // Calls getAudioInfo and parses vdata as AudioDetailEntity.
        instance.service.getAudioInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<AudioDetailEntity>>() {
                }));
    }

    public void loadVideoDetail(String id, NetworkCallback<VideoDetailInfo> callback) {
        // Calls getAudioVideos with the id and parses its vdata as VideoDetailInfo.
        instance.service.getAudioVideos(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<VideoDetailInfo>>() {
                }));
    }

    public void loadMineSeeks(int offset, int size, NetworkCallback<MineSeekInfo> callback) {
        // offset and size are sent unchanged to getOwnedTasks, for example offset 20 and size 10
        // for the third page of ten; nothing here checks their range.
        instance.service.getOwnedTasks(offset, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<MineSeekInfo>>() {
                }));
    }

    public void loadMineCalls(int offset, int size, NetworkCallback<MineCallInfo> callback) {
        // Same paging as loadMineSeeks, but through getLikedTasks, with the reply read as
        // MineCallInfo.
        instance.service.getLikedTasks(offset, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<MineCallInfo>>() {
                }));
    }

    public void addFavorite(String id, NetworkCallback<Object> callback) {
        // Calls likeTask. With Object as the result type, a reply counts as a success only when
        // vdata is non-null and errorid is accepted.
        instance.service.likeTask(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {
                }));
    }

    public void removeFavorite(String id, NetworkCallback<Object> callback){
        // Sends the id through playVideo; success and failure are decided as for addFavorite.
        instance.service.playVideo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {
                }));

    }

    public void praise(String vid, NetworkCallback<Object> callback) {
        // Sends vid through downloadVideo; the parsed vdata is untyped.
        instance.service.downloadVideo(vid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {
                }));
    }

    public void cancelPraise(String vid, NetworkCallback<Object> callback) {
        // Sends vid through setVideo.
        instance.service.setVideo(vid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {
                }));
    }

    public void report(String vid, NetworkCallback<Object> callback){
        // Sends vid through setDefaultVideo.
        instance.service.setDefaultVideo(vid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {
                }));
    }

}
