package com.syvonia.kulaidian;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;

/**
 * The application: holds the app context and the video proxy cache, and sets up the libraries
 * that the screens and services use (routes, images, analytics, crash reports).
 */
public class AppContext extends Application {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    private static final String CHANNEL = "official";

    private static AppContext instance;
    private static HttpProxyCacheServer proxyCacheServer;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static synchronized HttpProxyCacheServer getProxyCacheServer() {
        if (proxyCacheServer == null) {
            proxyCacheServer = new HttpProxyCacheServer(instance);
        }
        return proxyCacheServer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        Fresco.initialize(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, UMENG_APP_KEY, CHANNEL));
        Bugly.init(this, BUGLY_APP_ID, false);
    }
}
