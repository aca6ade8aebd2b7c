/*
 * Pages through, adds to and updates the user's contacts and returns raw response bodies for the
 * caller to parse. Paths without a leading slash resolve against the base URL's path rather than
 * the host root.
 */
package com.syvonia.kulaidian.network.api2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * With a base URL whose path is /v1/, /api/member/contact resolves to /api/member/contact, but
 * api/member/contact resolves to /v1/api/member/contact.
 */
public interface ContactApi {
    /**
     * 用户获取通讯录列表
     */
    @GET("/api/member/contact")
    Flowable<ResponseBody> getContacts(@Query("page") int page);

    /**
     * 用户添加通讯录
     */
    @POST("api/member/contact")
    Flowable<ResponseBody> addContact(@Body RequestBody body);

    /**
     * 用户设置好友视频
     */
    @FormUrlEncoded
    @PATCH("api/member/friend/video")
    Flowable<ResponseBody> updateFriendVideo(@Field("uvi_mobile") String mobile, @Field("vt_mid") String vtMid);
}
