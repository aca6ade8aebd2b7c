package com.syvonia.kulaidian.network.api2;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * 视频行为接口类
 */

public interface VideoBehaviorApi {


    /**
     * 设置视频行为
     *
     * @param map map
     * @param vtMid 视频id
     * @return 视频行为
     */
    @Multipart
    @POST("/api/client/behavior/videoSetBehavior")
    Flowable<ResponseBody> setVideoBehavior(@QueryMap Map<String, String> map, @Part MultipartBody.Part vtMid);

    @FormUrlEncoded
    @POST("/api/client/reptilian/grabVideo")
    Flowable<ResponseBody> grabVideo(@Field("url") String url);

    /**
     * 发布抓取的视频到酷圈
     *
     * @param params channelTmid, title, vgMid, vtWidth, vtHeight
     * @return 新视频的 vtMid
     */
    @FormUrlEncoded
    @POST("/api/client/channel/video/publish")
    Flowable<ResponseBody> publishVideo(@FieldMap Map<String, String> params);
}
