package com.syvonia.kulaidian.network.api2;

import okhttp3.ResponseBody;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 特辑评论
 */

public interface SpecialCommentApi {


    /**
     * 获取特辑评论
     *
     * @param special specialId
     * @param page     页数
     * @param size     条数
     * @return 特辑评论
     */
    @GET("/api/specials/getApiSpecialComment")
    Flowable<ResponseBody> getSpecialComments(@Query("s_mid") String special, @Query("page") int page, @Query("pageSize") int size);


    /**
     * 保存特辑评论
     *
     * @param comment comment
     * @param sMid    sMid
     * @return 结果
     */
    @FormUrlEncoded
    @POST("/api/specials/postApiSpecialComment")
    Flowable<ResponseBody> postSpecialComment(@Field("content") String comment, @Field("s_mid") String sMid);

}
