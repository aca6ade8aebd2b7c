/*
 * Holds one OkHttpClient built the first time the class is used, with persistent cookies, a header
 * added to every request, connection retry and 20-second connect, write and read timeouts. Each
 * createService call builds a new Retrofit around that client with an RxJava 2 call adapter and no
 * converter, so service methods must return types Retrofit handles by itself, such as
 * ResponseBody. The CookieManager singleton it initialises is the same one ServiceFactory
 * initialises for its own client.
 */
package com.syvonia.kulaidian.network;

import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.network.cookie.CookieManager;
import com.syvonia.kulaidian.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    /**
     * Volatile so the double-checked locking in initClient publishes a fully built client to other
     * threads.
     */
    private static volatile OkHttpClient httpClient;

    static {
        // Runs once per class load, so AppContext must already return a context when ApiClient is
        // first touched.
        initClient();
    }

    public static <T> T createService(Class<T> service) {
        // The base URL is read from ApiConfig on every call, and Retrofit requires it to end in a
        // slash.
        Retrofit retrofit =  new Retrofit.Builder().baseUrl(ApiConfig.apiBaseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public static <T> T createServiceWithBaseUrl(Class<T> service,String baseUrl){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static void initClient() {
        // The unlocked check skips the lock once the client exists; the locked check stops two
        // threads that both passed it from building two clients.
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 创建的缓存未设置到客户端
                    new Cache(new File(AppContext.getAppContext().getCacheDir(), "HttpCache"), 10 * 1024 * 1024);
                    // The cookie manager is given its memory cache and SharedPreferences store
                    // before it is handed to the builder as the cookie jar.
                    CookieManager.getInstance().init(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getAppContext()));
                    builder.cookieJar(CookieManager.getInstance())
                            .addInterceptor(new UmidInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                            .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                            .readTimeout(20000L, TimeUnit.MILLISECONDS);
                    httpClient = builder.build();
                }
            }
        }
    }
    private static void logResponse(String msg) {
        Log.i("RetrofitLog", "retrofitBack = " + msg);
    }

    /**
     * 根据网络状态设置缓存策略
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetworkUtils.isNetworkConnected(AppContext.getAppContext())) {
                //如果没有网络，则从缓存中读取
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            } else {
                //有网络时强制从网络读取
                request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
            }

            Response response = chain.proceed(request);
            if (NetworkUtils.isNetworkConnected(AppContext.getAppContext())) {
                //网络有效
                int maxAge = 60 * 60; // cache for 1 hour
                // Rewrites the response so it can be cached for 3600 seconds.
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                //网络无效
                int maxStale = 60 * 60 * 24 * 1; // tolerate 1 day
                // 60 * 60 * 24 gives 86400 seconds of accepted staleness.
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }

    private static class UmidInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // header() replaces any umid header already on the request rather than adding a second
            // one.
            return chain.proceed(request.newBuilder().header("umid", UserSessionManager.getInstance().getUserId()).build());
        }

    }
}
