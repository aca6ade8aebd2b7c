package com.syvonia.kulaidian.feature.search.presenter;

import static com.syvonia.kulaidian.network.base.BaseSubscriber.call;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.feature.search.activity.SearchResultActivity;
import com.syvonia.kulaidian.feature.search.entity.SearchCallList;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * What the search presenters share: the search calls on the backend, the keyword history kept on
 * the phone (newest first, at most 10), and opening the result screen.
 */
final class SearchRequests {
    private static final String PREFS = "search_history";
    private static final String KEY = "keywords";
    private static final int MAX_HISTORY = 10;

    interface Api {
        @GET("/api/everyone/search/hot")
        Flowable<ResponseBody> hot();

        @GET("/api/everyone/search/suggest")
        Flowable<ResponseBody> suggest(@Query("keyword") String keyword);

        @GET("/api/everyone/search/call")
        Flowable<ResponseBody> search(@Query("keyword") String keyword, @Query("page") int page, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/api/everyone/search/feedback")
        Flowable<ResponseBody> feedback(@Field("keyword") String keyword);
    }

    private static Api api;

    private SearchRequests() {
    }

    private static synchronized Api api() {
        if (api == null) {
            api = ApiClient.createService(Api.class);
        }
        return api;
    }


    static void hotKeywords(NetworkCallback<List<String>> callback) {
        call(api().hot(), callback, new TypeToken<BaseResponse<List<String>>>() {
        });
    }

    static void suggestions(String input, NetworkCallback<List<String>> callback) {
        call(api().suggest(input), callback, new TypeToken<BaseResponse<List<String>>>() {
        });
    }

    static void search(String keyword, int page, int pageSize, NetworkCallback<SearchCallList> callback) {
        call(api().search(keyword, page, pageSize), callback, new TypeToken<BaseResponse<SearchCallList>>() {
        });
    }

    static void feedback(String keyword, NetworkCallback<Object> callback) {
        call(api().feedback(keyword), callback, new TypeToken<BaseResponse<Object>>() {
        });
    }

    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static List<String> history() {
        String saved = prefs().getString(KEY, "");
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    /** Puts the keyword first in the history, once. */
    static void save(String keyword) {
        String k = keyword == null ? "" : keyword.replace('\n', ' ').trim();
        if (k.isEmpty()) {
            return;
        }
        List<String> keywords = history();
        keywords.remove(k);
        keywords.add(0, k);
        prefs().edit().putString(KEY, TextUtils.join("\n", keywords.subList(0, Math.min(MAX_HISTORY, keywords.size())))).apply();
    }

    static void clearHistory() {
        prefs().edit().remove(KEY).apply();
    }

    /** Saves the keyword and opens the result screen for it. */
    static void openResult(String keyword) {
        save(keyword);
        ARouter.getInstance().build("/search/result").withString(SearchResultActivity.EXTRA_KEYWORD, keyword).navigation();
    }
}
