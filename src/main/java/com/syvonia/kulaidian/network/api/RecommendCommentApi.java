/*
 * Singleton for posting and loading comments on one item through a SpecialCommentApi service. Both
 * methods run their request on a new thread and let a BaseSubscriber parse the reply and call the
 * callback on the main thread.
 */
package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.entity.recommend.RecommendCommentEntity;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api2.SpecialCommentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.BaseSubscriber;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecommendCommentApi {

    /**
     * Volatile for the double-checked getInstance.
     */
    private static volatile RecommendCommentApi instance = null;

    private RecommendCommentApi() {
    }

    public static RecommendCommentApi getInstance() {
        if (instance == null) {
            synchronized (RecommendCommentApi.class) {
                if (instance == null) {
                    instance = new RecommendCommentApi();
                }
            }
        }
        return instance;
    }

    /**
     * Created with the singleton; both methods read it directly from this object.
     */
    private SpecialCommentApi service = ApiClient.createService(SpecialCommentApi.class);

    public void postComment(String id, String comments, NetworkCallback<Object> callback) {
        // id and the comment text go unchanged to postSpecialComment. A reply with null vdata is
        // reported as an error even if errorid is accepted.
        service.postSpecialComment(id, comments)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<Object>>() {
                }));
    }

    public void loadComments(String id, int page, int type, NetworkCallback<RecommendCommentEntity> callback) {
        // id, page and type pass unchanged to getSpecialComments, and vdata is parsed as
        // RecommendCommentEntity.
        service.getSpecialComments(id, page, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, new TypeToken<BaseResponse<RecommendCommentEntity>>() {
                }));
    }

}
