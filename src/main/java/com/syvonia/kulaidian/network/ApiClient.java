package com.syvonia.kulaidian.network;

import android.util.Log;

import b.ab;
import b.ad;
import b.c_2;
import b.d;
import b.v;
import b.y;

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

/**
 * Builds Retrofit services over one HTTP client that is created when the class loads.
 */
public class ApiClient {
    private static y httpClient;

    static {
        // Runs at class load, so the cookie store and client are ready before any service is
        // created.
        initClient();
    }

    /**
     * No converter factory is added, unlike the typed services in ServiceFactory.
     */
    public static <T> T createService(Class<T> service) {
        Retrofit retrofit =  new Retrofit.Builder().baseUrl(ApiConfig.apiBaseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Each call builds a new Retrofit and proxy. Callers should keep the returned service
        // rather than create one per request.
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
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                // Checked again inside the lock so only one client is ever built.
                if (httpClient == null) {
                    y.a_2 builder = new y.a_2();
                    // 创建的缓存未设置到客户端
                    new c_2(new File(AppContext.getAppContext().getCacheDir(), "HttpCache"), 10 * 1024 * 1024);
                    // Initialised before the builder receives it, so the cookie manager is ready
                    // when the client is built.
                    CookieManager.getInstance().init(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getAppContext()));
                    builder.a(CookieManager.getInstance())
                            .a(new UmidInterceptor())
                            .c(true)
                            .a(20000L, TimeUnit.SECONDS)
                            .c(20000L, TimeUnit.SECONDS)
                            .b(20000L, TimeUnit.SECONDS);
                    httpClient = builder.c();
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
    private static class CacheInterceptor implements v {
        @Override
        public ad a(a_2 chain) throws IOException {
            ab request = chain.a();
            // Connectivity is checked both before and after the call, so the request and response
            // branches can differ if the network changes mid-request.
            if (!NetworkUtils.isNetworkConnected(AppContext.getAppContext())) {
                //如果没有网络，则从缓存中读取
                request = request.f().a(d.b_4).d();
            } else {
                //有网络时强制从网络读取
                request = request.f().a(d.a).d();
            }

            ad response = chain.a(request);
            if (NetworkUtils.isNetworkConnected(AppContext.getAppContext())) {
                //网络有效
                int maxAge = 60 * 60; // cache for 1 hour
                // max-age is 60*60 = 3600 s (one hour). max-stale below is 60*60*24 = 86400 s (one
                // day).
                return response.i()
                        .b("Pragma")
                        .a("Cache-Control", "public, max-age=" + maxAge)
                        .a();
            } else {
                //网络无效
                int maxStale = 60 * 60 * 24 * 1; // tolerate 1 day
                return response.i()
                        .b("Pragma")
                        .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .a();
            }
        }
    }

    /**
     * Attaches the current user id from UserSessionManager to each request under "umid". It is
     * read per request, so a later login is picked up.
     */
    private static class UmidInterceptor implements v {
        @Override
        public ad a(a_2 chain) throws IOException {
            ab request = chain.a();
            return chain.a(request.f().a("umid", UserSessionManager.getInstance().getUserId()).d());
        }

    }
}
