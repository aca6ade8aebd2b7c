package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.media.FileUploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Account calls against ApiConfig.accountBaseUrl. Each request runs on a new thread, and its
 * callback runs on the main thread. The method names do not match the endpoints they call.
 */
public class UserApi {

    private static UserApi instance = null;

    private UserApi() {
    }

    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                instance = new UserApi();
            }
        }
        return instance;
    }

    private com.syvonia.kulaidian.network.api2.UserApi service = ApiClient.createServiceWithBaseUrl(com.syvonia.kulaidian.network.api2.UserApi.class, ApiConfig.accountBaseUrl);


    public void sendVerifyCode(String phone, NetworkCallback<Object> callback) {

        // phone goes to sendLoginCode.
        instance.service.sendLoginCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }


    /**
     * The map goes to mobileLogin.
     */
    public void login(Map<String, Object> map, final NetworkCallback<Object> callback) {

        instance.service.mobileLogin(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }


    /**
     * Calls getWechatInit with the map.
     */
    public void register(Map<String, Object> map, NetworkCallback<Object> callback) {

        instance.service.getWechatInit(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }


    /**
     * Calls wechatLogin with the map.
     */
    public void bindPhone(Map<String, Object> map, NetworkCallback<Object> callback) {
        instance.service.wechatLogin(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }



    /**
     * Calls bindMobile with the map.
     */
    public void updateProfile(Map<String, Object> map, NetworkCallback<Object> callback) {
        instance.service.bindMobile(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){}));
    }



    /**
     * Calls getUserInfo, and vdata is parsed as UserJson.
     */
    public void fetchUser(Map<String, Object> map, NetworkCallback<UserJson> callback) {
        instance.service.getUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<UserJson>>(){}));
    }


    /**
     * Calls updateUserInfo, and vdata is parsed as UserJson.
     */
    public void fetchUserDetail(Map<String, Object> map, NetworkCallback<UserJson> callback) {
        instance.service.updateUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<UserJson>>(){}));
    }


    /**
     * Uploads the file at path through uploadAvatar. The path is treated as a file, not a phone
     * number.
     */
    public void checkPhone(String path, NetworkCallback<Object> callback) {
        instance.service.uploadAvatar(FileUploadUtils.createDefilePart(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>(){ }));
    }

}
