package com.syvonia.kulaidian.network.api2;

import com.syvonia.kulaidian.entity.BaseEntity;
import com.syvonia.kulaidian.entity.community.CommunityList;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索接口类
 */

public interface SearchApi {

    /**
     * 搜索接口
     *
     * @param keyword       搜索关键词
     * @param itemNum      每页显示的内容个数
     * @param pageNum       页码
     * @return 搜索结果
     */
    @GET("/api/everyone/search/task")
    Flowable<BaseEntity<CommunityList>> searchTasks(@Query("keyword") String keyword, @Query("pagesize") int itemNum, @Query("page") int pageNum);
}
