/*
 * Singleton for account calls against a UserApi service built with ApiConfig.accountBaseUrl: login
 * by code, SMS or third-party token, binding, profile fetch and update, and avatar upload. Methods
 * either build the subscriber chain themselves or pass the request to the private call helper. The
 * helper runs it on a new thread and routes the reply through a BaseSubscriber typed as
 * BaseResponse<Object> to the callback on the main thread. Only fetchUser, fetchUserDetail and
 * getUserInfo parse vdata into a concrete type.
 */
package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.user.UserBean;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.media.FileUploadUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class UserApi {

    /**
     * Volatile, so the double-checked getInstance is thread-safe.
     */
    private static volatile UserApi instance = null;

    private UserApi() {
    }

    public static UserApi getInstance() {
        // The first check avoids the lock after creation; the second, under the lock, stops a
        // second object from being built.
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    /**
     * Built once with the singleton, with the account base URL; every method in this class uses
     * it.
     */
    private com.syvonia.kulaidian.network.api2.UserApi service = ApiClient.createServiceWithBaseUrl(com.syvonia.kulaidian.network.api2.UserApi.class, ApiConfig.accountBaseUrl);


    public void sendVerifyCode(String phone, NetworkCallback<Object> callback) {

        // phone is sent unchanged to sendLoginCode, and vdata stays untyped.
        instance.service.sendLoginCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }


    public void login(Map<String, Object> map, final NetworkCallback<Object> callback) {

        // The map goes to mobileLogin as given; its keys are up to the caller.
        instance.service.mobileLogin(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }


    public void register(Map<String, Object> map, NetworkCallback<Object> callback) {

        // This method sends the map to getWechatInit.
        instance.service.getWechatInit(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }


    public void bindPhone(Map<String, Object> map, NetworkCallback<Object> callback) {
        // This overload takes a map and calls wechatLogin; the two-string bindPhone below calls
        // the service's bindPhone.
        instance.service.wechatLogin(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }



    public void updateProfile(Map<String, Object> map, NetworkCallback<Object> callback) {
        // The map goes to bindMobile.
        instance.service.bindMobile(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }



    public void fetchUser(Map<String, Object> map, NetworkCallback<UserJson> callback) {
        // The map goes to getUserInfo, and vdata is parsed as UserJson.
        instance.service.getUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<UserJson>>(){}));
    }


    public void fetchUserDetail(Map<String, Object> map, NetworkCallback<UserJson> callback) {
        // The map goes to updateUserInfo, and the reply's vdata is parsed as UserJson.
        instance.service.updateUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<UserJson>>(){}));
    }


    public void checkPhone(String path, NetworkCallback<Object> callback) {
        // Builds a file part from path with createDefilePart and posts it to uploadAvatar; the
        // uploadAvatar method below delegates here.
        instance.service.uploadAvatar(FileUploadUtils.createDefilePart(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){ }));
    }

    /**
     * The account calls of the newer screens: SMS login, QQ/WeChat/Weibo login and binding, and
     * the profile as UserBean.
     */
    public void sendSmsCode(String phone, NetworkCallback<Object> callback) {
        // call fixes the result type to Object, so vdata arrives as Gson's generic map or list;
        // the raw json string passed to onSuccess holds the same fields.
        call(instance.service.sendSmsCode(phone), callback);
    }

    /**
     * params: mobilePhone and code. vdata: accessToken and registerStatus (false for a new user).
     */
    public void loginBySms(Map<String, Object> params, NetworkCallback<Object> callback) {
        call(instance.service.loginBySms(params), callback);
    }

    /**
     * vdata: newToken and statusCode, 200 when the account is known; otherwise it needs a phone.
     */
    public void loginByQq(String openId, String accessToken, NetworkCallback<Object> callback) {
        // The first argument names the platform, so qq, wechat and weibo all share the one
        // thirdPartyLogin endpoint.
        call(instance.service.thirdPartyLogin("qq", openId, accessToken), callback);
    }

    public void loginByWechat(String openId, String accessToken, NetworkCallback<Object> callback) {
        call(instance.service.thirdPartyLogin("wechat", openId, accessToken), callback);
    }

    public void loginByWeibo(String openId, String authToken, NetworkCallback<Object> callback) {
        // The weibo authToken is passed in the slot the other two logins use for accessToken.
        call(instance.service.thirdPartyLogin("weibo", openId, authToken), callback);
    }

    public void getUserInfo(NetworkCallback<UserBean> callback) {
        // Not sent through call, because the reply is parsed as UserBean rather than Object;
        // getMemberInfo takes no arguments.
        instance.service.getMemberInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<UserBean>>(){}));
    }

    /**
     * params: avatar (file name of an uploaded avatar), nikeName, gender, birth.
     */
    public void updateUserInfo(Map<String, Object> params, NetworkCallback<Object> callback) {
        call(instance.service.updateMemberInfo(params), callback);
    }

    /**
     * vdata: statusCode 201 (the phone's account now signs in with this one, newToken), 200 (the
     * phone is bound), 400 (wrong code) or 404 (the phone has another such account).
     */
    public void bindPhone(String phone, String code, NetworkCallback<Object> callback) {
        call(instance.service.bindPhone(phone, code), callback);
    }

    /**
     * vdata: url of the stored picture.
     */
    public void uploadAvatar(String path, NetworkCallback<Object> callback) {
        // Delegates to checkPhone, which builds the file part and sends the upload.
        checkPhone(path, callback);
    }

    public void bindWechatAccount(String openId, String unionId, NetworkCallback<Object> callback) {
        // bindThirdParty takes the platform, then openId, then a third value, which here is
        // unionId.
        call(instance.service.bindThirdParty("wechat", openId, unionId), callback);
    }

    public void bindQqAccount(String openId, String unionId, NetworkCallback<Object> callback) {
        call(instance.service.bindThirdParty("qq", openId, unionId), callback);
    }

    public void bindWeiboAccount(String openId, String accessToken, NetworkCallback<Object> callback) {
        // For weibo, the third value is the access token.
        call(instance.service.bindThirdParty("weibo", openId, accessToken), callback);
    }

    public void bindWechat(String uid, String openId, NetworkCallback<Object> callback) {
        // Same endpoint as bindWechatAccount, with uid in the third slot after openId.
        call(instance.service.bindThirdParty("wechat", openId, uid), callback);
    }

    public void bindQq(String uid, String openId, NetworkCallback<Object> callback) {
        // Like bindWechat, openId is second and uid is third.
        call(instance.service.bindThirdParty("qq", openId, uid), callback);
    }

    public void bindWeibo(String uid, String accessToken, NetworkCallback<Object> callback) {
        // uid goes in the second slot and accessToken in the third.
        call(instance.service.bindThirdParty("weibo", uid, accessToken), callback);
    }

    private static void call(Flowable<ResponseBody> request, NetworkCallback<Object> callback) {
        // Static, so it takes the ready request instead of reading the instance; it gives every
        // Object-typed call the same threads and parsing.
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }
}
