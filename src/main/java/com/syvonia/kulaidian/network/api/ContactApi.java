/*
 * Singleton wrapper around the contact calls of a service object that ApiClient creates. Each
 * public method starts one request on a new thread. A BaseSubscriber then parses the reply as a
 * BaseResponse of the type named by its TypeToken and calls the NetworkCallback on the Android
 * main thread. The methods reach the service through the shared instance field, so callers should
 * take the object from getInstance.
 */
package com.syvonia.kulaidian.network.api;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.entity.contact.ContactFriend;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ContactApi {

    /**
     * Volatile, so the double-checked getInstance never hands out a half-built object to another
     * thread.
     */
    private static volatile ContactApi instance = null;

    private ContactApi() {
    }

    /**
     * Built once, when the singleton is constructed; every request in this class goes through this
     * one service object.
     */
    private com.syvonia.kulaidian.network.api2.ContactApi contactService = ApiClient.createService(com.syvonia.kulaidian.network.api2.ContactApi.class);

    public static ContactApi getInstance() {
        // The first check skips the lock once the object exists. The second check, under the class
        // lock, stops two threads that both saw null from building two objects.
        if (instance == null) {
            synchronized (ContactApi.class) {
                if (instance == null) {
                    instance = new ContactApi();
                }
            }
        }
        return instance;
    }

    /**
     * post json body.
     */
    public void postJsonBody(String json, NetworkCallback<Object> networkCallback) {
        // The JSON string is sent as given, with a UTF-8 JSON content type; nothing here checks or
        // parses it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // subscribeOn puts the request on a new thread wherever it sits in the chain, while
        // observeOn moves parsing and the callback to the main thread.
        instance.contactService.addContact(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(networkCallback, new TypeToken<BaseResponse<Object>>() {
                }));
    }

    /**
     * load contact friends.
     */
    public void loadContactFriends(int offset, NetworkCallback<List<ContactFriend>> networkCallback) {
        // offset goes unchanged to getContacts, and vdata is read as a list of ContactFriend; a
        // reply with null vdata reaches onError as a NullPointerException.
        instance.contactService.getContacts(offset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(networkCallback, new TypeToken<BaseResponse<List<ContactFriend>>>() {
                }));
    }

    /**
     * send folder and oss key; a no-op callback is used when none is given.
     */
    public void postParams(String folder, String oss_key, NetworkCallback<Object> networkCallback) {
        if (networkCallback == null) {
            networkCallback = new NetworkCallback<Object>() {
                @Override
                public void onSuccess(BaseResponse<Object> body, String json) {

                }

                @Override
                public void onError(Throwable t) {

                }
            };
        }
        // With the empty callback set above, BaseSubscriber still runs, but results and errors are
        // dropped.
        instance.contactService.updateFriendVideo(folder, oss_key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(networkCallback, new TypeToken<BaseResponse<Object>>() {
                }));
    }
}
