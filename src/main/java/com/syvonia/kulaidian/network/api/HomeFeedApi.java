package com.syvonia.kulaidian.network.api;

import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.entity.home.model.CallRankModel;
import com.syvonia.kulaidian.entity.home.model.HomeModel;
import com.syvonia.kulaidian.entity.home.model.MusicRankModel;
import com.syvonia.kulaidian.entity.home.model.RecommendModel;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseConsumer;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.base.ParseHooker;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Home feed calls read through {@link BaseConsumer}: the home header, the guess-you-like pages
 * and the music and call ranks. Rank replies carry a plain JSON object that the caller's
 * {@link ParseHooker} turns into the list.
 */
public class HomeFeedApi {

    interface HomeService {
        @GET("/api/home/index")
        Flowable<ResponseBody> getHome();

        @GET("/api/home/guess/list")
        Flowable<ResponseBody> getGuessLike(@Query("page") int page, @Query("pagesize") int pageSize);

        @GET("/api/home/rank/music")
        Flowable<ResponseBody> getMusicRank(@Query("page") int page);

        @GET("/api/home/rank/call")
        Flowable<ResponseBody> getCallRank(@Query("page") int page);
    }

    private static final HomeFeedApi INSTANCE = new HomeFeedApi();

    private final HomeService service = ApiClient.createService(HomeService.class);

    public static HomeFeedApi getInstance() {
        return INSTANCE;
    }

    /** Home header: banners, music and calls. */
    public void loadHome(NetworkCallback<HomeModel> callback) {
        subscribe(service.getHome(), new BaseConsumer<>(callback, new TypeToken<BaseResponse<HomeModel>>() {
        }), callback);
    }

    /** One page of the guess-you-like list. */
    public void loadGuessLike(int page, int pageSize, NetworkCallback<List<RecommendModel>> callback) {
        subscribe(service.getGuessLike(page, pageSize), new BaseConsumer<>(callback, new TypeToken<BaseResponse<List<RecommendModel>>>() {
        }), callback);
    }

    /** One page of the music rank. */
    public void loadMusicRank(int page, ParseHooker<List<MusicRankModel>> hooker, NetworkCallback<List<MusicRankModel>> callback) {
        subscribe(service.getMusicRank(page), new BaseConsumer<>(hooker, callback), callback);
    }

    /** One page of the call rank. */
    public void loadCallRank(int page, ParseHooker<List<CallRankModel>> hooker, NetworkCallback<List<CallRankModel>> callback) {
        subscribe(service.getCallRank(page), new BaseConsumer<>(hooker, callback), callback);
    }

    /** A failed request (no reply) reaches the callback on the main thread too. */
    private static void subscribe(Flowable<ResponseBody> request, BaseConsumer<?> consumer, NetworkCallback<?> callback) {
        request.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, callback::onError);
    }
}
