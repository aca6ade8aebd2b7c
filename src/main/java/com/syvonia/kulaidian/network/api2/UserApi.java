/*
 * Declares the account endpoints: avatar upload, verification codes, mobile, SMS, WeChat and other
 * third-party logins, phone and third-party binding, and reading and updating user and member
 * info. Every method returns the raw ResponseBody, so parsing is left to the caller even when the
 * service comes from ServiceFactory with its Gson converter. Form endpoints take either named
 * fields or a FieldMap whose keys become form field names, and GET endpoints with a QueryMap turn
 * each entry into a query parameter.
 */
package com.syvonia.kulaidian.network.api2;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * The same /api/user/info and /api/member/info paths serve reading with GET and updating with
 * PATCH; only the HTTP method tells them apart.
 */
public interface UserApi {
    /**
     * 用户上传用户头像
     */
    @Multipart
    @POST("/api/upload/avatar")
    Flowable<ResponseBody> uploadAvatar(@Part MultipartBody.Part file);

    /**
     * 发送登录验证码
     */
    @FormUrlEncoded
    @POST("/api/msgsender/logincode")
    Flowable<ResponseBody> sendLoginCode(@Field("u_login_mobile") String mobile);

    /**
     * 手机登录
     */
    @FormUrlEncoded
    @POST("/api/mobile/login")
    Flowable<ResponseBody> mobileLogin(@FieldMap Map<String, Object> params);

    /**
     * 第三方登录
     */
    @GET("/api/oauth/wechat/init")
    Flowable<ResponseBody> getWechatInit(@QueryMap Map<String, Object> params);

    /**
     * 第三方登录
     */
    @GET("/api/oauth/wechat/login")
    Flowable<ResponseBody> wechatLogin(@QueryMap Map<String, Object> params);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("/api/mobile/login/bind")
    Flowable<ResponseBody> bindMobile(@FieldMap Map<String, Object> params);

    /**
     * 获取用户信息
     */
    @GET("/api/user/info")
    Flowable<ResponseBody> getUserInfo(@QueryMap Map<String, Object> params);

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @PATCH("/api/user/info")
    Flowable<ResponseBody> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("/api/sms/send")
    Flowable<ResponseBody> sendSmsCode(@Field("mobilePhone") String mobile);

    /**
     * 短信验证码登录
     */
    @FormUrlEncoded
    @POST("/api/sms/login")
    Flowable<ResponseBody> loginBySms(@FieldMap Map<String, Object> params);

    /**
     * QQ、微信、微博登录
     */
    @FormUrlEncoded
    @POST("/api/thirdparty/login")
    Flowable<ResponseBody> thirdPartyLogin(@Field("platform") String platform, @Field("openId") String openId, @Field("token") String token);

    /**
     * 获取用户资料
     */
    @GET("/api/member/info")
    Flowable<ResponseBody> getMemberInfo();

    /**
     * 修改用户资料
     */
    @FormUrlEncoded
    @PATCH("/api/member/info")
    Flowable<ResponseBody> updateMemberInfo(@FieldMap Map<String, Object> params);

    /**
     * 第三方登录后绑定手机号
     */
    @FormUrlEncoded
    @POST("/api/member/bind/phone")
    Flowable<ResponseBody> bindPhone(@Field("mobilePhone") String mobile, @Field("code") String code);

    /**
     * 绑定QQ、微信、微博
     */
    @FormUrlEncoded
    @POST("/api/member/bind/thirdparty")
    Flowable<ResponseBody> bindThirdParty(@Field("platform") String platform, @Field("openId") String openId, @Field("token") String token);
}
