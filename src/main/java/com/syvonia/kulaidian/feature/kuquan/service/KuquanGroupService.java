package com.syvonia.kulaidian.feature.kuquan.service;

import static com.syvonia.kulaidian.network.base.BaseSubscriber.call;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanComposedVideoInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanExtGroup;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanExtVideoInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.Flowable;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The circles' calls: the circles, the followed ones, one circle with the user's membership,
 * joining it, a circle's videos and call videos, likes, and telling a circle that one of its videos
 * was set as a call video. Each request runs on a new thread, its callback on the
 * main thread; a null callback ignores the answer.
 */
public class KuquanGroupService {

    interface Api {
        @GET("/api/everyone/circle/detail")
        Flowable<ResponseBody> getDetail(@Query("ctMid") String ctMid);

        @FormUrlEncoded
        @POST("/api/member/circle/join")
        Flowable<ResponseBody> join(@Field("ctMid") String ctMid);

        @FormUrlEncoded
        @POST("/api/everyone/circle/ring")
        Flowable<ResponseBody> ring(@Field("vtMid") String vtMid);

        @GET("/api/everyone/circle/list")
        Flowable<ResponseBody> list(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/api/member/circle/follow/list")
        Flowable<ResponseBody> followed(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/api/everyone/circle/recommend/list")
        Flowable<ResponseBody> recommended(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/api/everyone/circle/video/list")
        Flowable<ResponseBody> videos(@Query("ctMid") String ctMid, @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/api/everyone/circle/call/list")
        Flowable<ResponseBody> calls(@Query("ctMid") String ctMid, @Query("page") int page, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/api/member/video/like")
        Flowable<ResponseBody> like(@Field("vtMid") String vtMid, @Field("like") int like);
    }

    private static KuquanGroupService instance;
    private final Api api = ApiClient.createService(Api.class);

    public static synchronized KuquanGroupService getInstance() {
        if (instance == null) {
            instance = new KuquanGroupService();
        }
        return instance;
    }

    public void queryGroupDetail(NetworkCallback<KuquanGroupDetail> callback, String ctMid) {
        call(api.getDetail(ctMid), callback, new TypeToken<BaseResponse<KuquanGroupDetail>>() {
        });
    }

    public void joinGroup(NetworkCallback<Object> callback, String ctMid) {
        call(api.join(ctMid), callback, new TypeToken<BaseResponse<Object>>() {
        });
    }

    /** Counts the video among its circle's call videos. */
    public void updateRing(NetworkCallback<Object> callback, String vtMid) {
        call(api.ring(vtMid), callback, new TypeToken<BaseResponse<Object>>() {
        });
    }

    /** The circles, hottest first; pages count from 1. */
    public void loadGroups(NetworkCallback<ArrayList<KuquanGroup>> callback, int page, int pageSize) {
        call(api.list(page, pageSize), callback, new TypeToken<BaseResponse<ArrayList<KuquanGroup>>>() {
        });
    }

    /** The circles that the user joined, each with its newest videos. */
    public void loadFollowedGroups(NetworkCallback<ArrayList<KuquanExtGroup>> callback, int page, int pageSize) {
        call(api.followed(page, pageSize), callback, new TypeToken<BaseResponse<ArrayList<KuquanExtGroup>>>() {
        });
    }

    /** The circles to recommend to a user who follows none, each with its newest videos. */
    public void loadRecommendedGroups(NetworkCallback<ArrayList<KuquanExtGroup>> callback, int page, int pageSize) {
        call(api.recommended(page, pageSize), callback, new TypeToken<BaseResponse<ArrayList<KuquanExtGroup>>>() {
        });
    }

    /**
     * A circle's videos of one list type (1 newest, 2 selected, 3 the user's own); an empty circle
     * id with type 4 gives the newest videos of all circles.
     */
    public void loadVideos(NetworkCallback<ArrayList<KuquanExtVideoInfo>> callback, String ctMid, int type, int page, int pageSize) {
        call(api.videos(ctMid, type, page, pageSize), callback, new TypeToken<BaseResponse<ArrayList<KuquanExtVideoInfo>>>() {
        });
    }

    /** A circle's call videos with their music, or those of all circles for an empty id. */
    public void loadCalls(NetworkCallback<ArrayList<KuquanComposedVideoInfo>> callback, String ctMid, int page, int pageSize) {
        call(api.calls(ctMid, page, pageSize), callback, new TypeToken<BaseResponse<ArrayList<KuquanComposedVideoInfo>>>() {
        });
    }

    /** Likes a video (true) or takes the like back. */
    public void updateLike(NetworkCallback<Object> callback, String vtMid, boolean like) {
        call(api.like(vtMid, like ? 1 : 0), callback, new TypeToken<BaseResponse<Object>>() {
        });
    }

}
