/*
 * Builds one shared OkHttpClient when the class is first used, with persistent cookies, connection
 * retry and 20-second connect, write and read timeouts, but no request interceptor. The four typed
 * accessors go through createServiceWithBaseUrl, which adds a Gson converter so methods can return
 * parsed types like BaseEntity; createService adds no converter, so its services need types
 * Retrofit handles natively. Each accessor call builds a fresh Retrofit and service proxy around
 * the same client. The cookie manager singleton it initialises is also initialised by ApiClient,
 * each class calling init once on its own first use.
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
import com.syvonia.kulaidian.network.api2.AudioApi;
import com.syvonia.kulaidian.network.api2.TaskSaveApi;
import com.syvonia.kulaidian.network.api2.UserApi;
import com.syvonia.kulaidian.network.api2.VideoListApi;
import com.syvonia.kulaidian.network.cookie.CookieManager;
import com.syvonia.kulaidian.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    /**
     * Volatile so the double-checked locking in initClient hands other threads a fully built
     * client.
     */
    private static volatile OkHttpClient httpClient;

    static {
        // Runs on first use of the class, so AppContext must already be set up by then.
        initClient();
    }

    public static UserApi userService() {
        // Every call returns a new proxy; all four accessors use ApiConfig.apiBaseUrl as read at
        // call time.
        return createServiceWithBaseUrl(UserApi.class, ApiConfig.apiBaseUrl);
    }

    public static VideoListApi videoListService() {
        return createServiceWithBaseUrl(VideoListApi.class, ApiConfig.apiBaseUrl);
    }

    public static AudioApi audioService() {

        return createServiceWithBaseUrl(AudioApi.class, ApiConfig.apiBaseUrl);
    }

    public static TaskSaveApi taskSaveService() {
        return createServiceWithBaseUrl(TaskSaveApi.class, ApiConfig.apiBaseUrl);
    }

    /**
     * The Gson converter parses JSON bodies into declared types; ResponseBody results bypass it
     * and reach the caller raw.
     */
    private static <T> T createServiceWithBaseUrl(Class<T> service, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }


    /**
     * With no converter, a service whose methods return a parsed type fails when Retrofit builds
     * that method.
     */
    public static <T> T createService(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiConfig.apiBaseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static void initClient() {
        if (httpClient == null) {
            // The second null check inside the lock stops a thread that waited on the lock from
            // building another client.
            synchronized (ServiceFactory.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 创建的缓存未设置到客户端
                    new Cache(new File(AppContext.getAppContext().getCacheDir(), "HttpCache"), 10 * 1024 * 1024);
                    // The cookie store must be initialised before it becomes the cookie jar for
                    // every request from this client.
                    CookieManager.getInstance().init(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getAppContext()));
                    builder.cookieJar(CookieManager.getInstance())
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
            // Offline requests may only be answered from the cache; online ones always go to the
            // network.
            if (!NetworkUtils.isNetworkConnected(AppContext.getAppContext())) {
                //如果没有网络，则从缓存中读取
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            } else {
                //有网络时强制从网络读取
                request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
            }

            Response response = chain.proceed(request);
            // Connectivity is checked again after the call, so the header set depends on the state
            // once the response arrives.
            if (NetworkUtils.isNetworkConnected(AppContext.getAppContext())) {
                //网络有效
                int maxAge = 60 * 60; // cache for 1 hour
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                //网络无效
                int maxStale = 60 * 60 * 24 * 1; // tolerate 1 day
                // Allows an offline answer up to 86400 seconds stale, taken only from the cache.
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }
}
