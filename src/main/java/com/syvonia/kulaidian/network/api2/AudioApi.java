package com.syvonia.kulaidian.network.api2;

import okhttp3.MultipartBody;

import com.syvonia.kulaidian.entity.BaseEntity;
import com.syvonia.kulaidian.entity.audio.UploadData;

import io.reactivex.Flowable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 配音接口类
 */

public interface AudioApi {


    /**
     * 上传配音文件
     *
     * @param file audio_url
     * @return 返回上传路径
     */
    @Multipart
    @POST("/api/member/upload/audio")
    Flowable<BaseEntity<UploadData>> uploadAudio(@Part MultipartBody.Part file);
}
