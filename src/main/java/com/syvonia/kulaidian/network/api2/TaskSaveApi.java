package com.syvonia.kulaidian.network.api2;

import okhttp3.ResponseBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 任务保存接口
 */

public interface TaskSaveApi {


    /**
     * 保存任务
     *
     * @param params 任务表单字段
     * @return 保存结果
     */
    @FormUrlEncoded
     @POST("/api/member/task/save")
    Flowable<ResponseBody> saveTask(@FieldMap Map<String, Object> params);
}
