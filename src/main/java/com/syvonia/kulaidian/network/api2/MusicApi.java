package com.syvonia.kulaidian.network.api2;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 音乐主页接口
 */
public interface MusicApi {

    /**
     * 音乐信息
     */
    @GET("/api/client/music/info")
    Flowable<ResponseBody> getMusicInfo(@Query("mtMid") String mtMid);

    /**
     * 使用该音乐的视频, 页码从 1 开始
     */
    @GET("/api/client/music/video/list")
    Flowable<ResponseBody> getMusicVideos(@Query("mtMid") String mtMid, @Query("page") int page, @Query("pageSize") int pageSize);
}
