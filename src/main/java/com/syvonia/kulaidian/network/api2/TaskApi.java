package com.syvonia.kulaidian.network.api2;

import okhttp3.ResponseBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 任务接口类
 */

public interface TaskApi {

    /**
     * 获取我的任务接口
     *
     * @return 我的任务列表
     */
    @GET("/api/member/task/owner/list")
    Flowable<ResponseBody> getOwnedTasks(@Query("page") int page, @Query("pagesize") int pagesize);

    /**
     * 获取任务详情
     */
    @GET("/api/everyone/task/info")
    Flowable<ResponseBody> getTaskInfo(@Query("tsk_mid") String tskMid);

    /**
     * 搜索任务列表
     */
    @GET("api/everyone/search/task/list")
    Flowable<ResponseBody> searchTaskList(@QueryMap Map<String, Object> params);

    /**
     * 取得点赞任务列表
     *
     * @param pageNum  页数
     * @param pageSize 每页数量
     * @return 点赞任务列表
     */
    @GET("/api/member/task/liked/list")
    Flowable<ResponseBody> getLikedTasks(@Query("page") int pageNum, @Query("pagesize") int pageSize);
    /**
     * 获取配音详情
     */
    @GET("/api/everyone/audio/info")
    Flowable<ResponseBody> getAudioInfo(@Query("audio_mid") String audioMid);

    /**
     * 获取配音视频列表
     */
    @GET("/api/everyone/audio_mid/video/list")
    Flowable<ResponseBody> getAudioVideos(@Query("audio_mid") String audioMid);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/api/member/task/like")
    Flowable<ResponseBody> likeTask(@Field("tsk_mid") String tskMid);

    /**
     * 获取播放地址
     *
     * @param vtMid vtMid
     * @return 播放地址
     */
    @GET("/rd/play")
    Flowable<ResponseBody> playVideo(@Query("vt_mid") String vtMid);

    /**
     * 获取下载链接
     *
     * @param vtMid vtMid
     * @return 下载链接
     */
    @GET("/rd/download")
    Flowable<ResponseBody> downloadVideo(@Query("vt_mid") String vtMid);

    /**
     * 设置来电视频
     *
     * @param vtMid vtMid
     * @return 结果
     */
    @FormUrlEncoded
    @PATCH("/api/video/set")
    Flowable<ResponseBody> setVideo(@Field("vt_mid") String vtMid);

    /**
     * 设置默认来电视频
     *
     * @param vtMid vtMid
     * @return 结果
     */
    @FormUrlEncoded
    @PATCH("/api/member/preference/default/video")
    Flowable<ResponseBody> setDefaultVideo(@Field("vt_mid") String vtMid);

}
