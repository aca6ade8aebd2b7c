package com.syvonia.kulaidian.network.api2;

import com.syvonia.kulaidian.entity.BaseEntity;
import com.syvonia.kulaidian.entity.home.VideoDataList;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 视频列表接口
 */

public interface VideoListApi {

    /**
     * 获取视频列表
     *
     * @param count 每页个数
     * @param page  页码
     */
    @GET("/api/everyone/video/list")
    Flowable<BaseEntity<VideoDataList>> getVideoList(@Query("pagesize") int count, @Query("page") int page);
}
