package com.syvonia.kulaidian;

import com.mirovex.statistic.ActivityLifecycle;

/**
 * Start-up work that waits for the first screen: SplashActivity calls initialize() on every
 * launch, and it runs once per process. It registers the activity lifecycle that reports when
 * the app goes to the background and comes back.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private boolean initialized;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        ActivityLifecycle lifecycle = new ActivityLifecycle();
        AppContext.getInstance().registerActivityLifecycleCallbacks(lifecycle);
        AppContext.getInstance().registerComponentCallbacks(lifecycle);
    }
}
