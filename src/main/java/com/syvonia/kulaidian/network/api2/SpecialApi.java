package com.syvonia.kulaidian.network.api2;

import okhttp3.ResponseBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 特辑api
 */

public interface SpecialApi {
    /**
     * 获取特辑列表
     *
     * @param pattern pattern
     * @param page    page
     * @param size    size
     * @return 特辑列表
     */
    @GET("/api/specials/getApiSpecialList")
    Flowable<ResponseBody> getSpecialList(@Query("day") int pattern, @Query("page") int page, @Query("pageSize") int size);

    /**
     * 特辑点赞
     *
     * @param specialId specialId
     * @param behavior  behavior
     * @return 点赞结果
     */
    @FormUrlEncoded
    @POST("api/specials/postApiRd_like")
    Flowable<ResponseBody> likeSpecial(@Field("s_mid") String specialId, @Field("behavior") int behavior);
    /**
     * 取得特辑
     * @param params params
     * @return 特辑
     */
    @GET("/api/everyone/video/list")
    Flowable<ResponseBody> getVideoList(@QueryMap Map<String, Integer> params);
}
