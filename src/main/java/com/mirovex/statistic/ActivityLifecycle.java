/*
 * Tracks whether the app is in the foreground by counting started activities and by listening for
 * screen and home-key broadcasts, and it publishes the result through static flags. Activity start
 * and stop callbacks adjust appCount. When the count falls to zero, leaveApp marks the app as in
 * the background. The next start then runs back2App and notifies the AppLifecycleListener. The
 * static isForeground flag is also cleared on pause, on a UI-hidden memory trim, on a home-key
 * press and on screen off; the last two also report state 20 to AppStateReporter.
 */
package com.mirovex.statistic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import com.mirovex.common.base.AppContext2;
import lib.common.base.util.log.Logger;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@Keep
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String TAG = "ActivityLifecycle";

    /**
     * Registers both receivers on the context from AppContext2.getContext(). Any exception is
     * swallowed, so construction still succeeds and lifecycle counting works without the
     * broadcasts.
     */
    public ActivityLifecycle() {
        // 注册接收系统锁屏广播
        if (mBroadcastReceiverImpl == null) {
            IntentFilter filter = new IntentFilter();
            // ScreenReceiver only logs SCREEN_ON and USER_PRESENT; only SCREEN_OFF changes state.
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            try {
                mBroadcastReceiverImpl = new ScreenReceiver();
                AppContext2.getContext().registerReceiver(mBroadcastReceiverImpl, filter);
            } catch (Exception e) {

            }
        }

        // 注册接收按Home键事件
        if (mHomeButtonPressedReceiverImpl == null) {
            // CLOSE_SYSTEM_DIALOGS arrives for several reasons, and HomeKeyReceiver acts only when
            // the "reason" extra equals "homekey".
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            try {
                mHomeButtonPressedReceiverImpl = new HomeKeyReceiver();
                AppContext2.getContext().registerReceiver(mHomeButtonPressedReceiverImpl, filter);
            } catch (Exception e) {

            }

        }


    }

    /**
     * Shared by all instances: set true on start and resume, and set false on pause, on a
     * UI-hidden trim, on the home key and on screen off.
     */
    private static boolean isForeground = false;

    /**
     * Starts true, is cleared by leaveApp, and is set again by back2App or by the setter.
     */
    private static boolean isAllowMyPacketShow = true;

    public static boolean isIsAllowBannerShow() {
        return isAllowBannerShow;
    }

    public static void setIsAllowBannerShow(boolean isAllowBannerShow) {
        ActivityLifecycle.isAllowBannerShow = isAllowBannerShow;
    }

    /**
     * Starts false and becomes true only on the first return from background or through the
     * setter; leaveApp does not clear it.
     */
    private static boolean isAllowBannerShow = false;

    /**
     * Holds at most one listener; this class only ever calls its onReturnToForeground.
     */
    private AppLifecycleListener mAppLifecycleListener = null;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onActivityCreated " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android starts the new activity before it stops the old one, so switching between two
        // activities moves the count 1 to 2 to 1 and never reaches zero.
        appCount++;
        // isRunInBackGround is true only after the count reached zero, so this runs once per
        // return from background and not on every activity start.
        if (isRunInBackGround) {
            back2App(activity);
            onBackToForeground();
        }
        isForeground = true;

        if (Logger.isEnabled()) {
            Logger.log(TAG, "onActivityStarted " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForeground = true;
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onActivityResumed " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onActivityPaused " + activity.getComponentName());
        }

        // Also cleared when moving between the app's own activities; the next onActivityResumed
        // sets it true again.
        isForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        appCount--;
        // Zero means no activity of this app is started. For example, pressing back on the last
        // activity moves the count from 1 to 0 and leaveApp runs.
        if (appCount == 0) {
            leaveApp(activity);
        }

        if (Logger.isEnabled()) {
            Logger.log(TAG, "onActivityStopped " + activity.getComponentName());
        }
    }

    private void back2App(Activity activity) {
        isRunInBackGround = false;
        isAllowMyPacketShow = true;
        isAllowBannerShow = true;
        if (Logger.isEnabled()) {
            Logger.log(TAG, "应用从后台返回");
        }
    }

    /**
     * Kept per instance, so the count is only correct if one instance receives every activity's
     * callbacks.
     */
    int appCount = 0;

    private void leaveApp(Activity activity) {
        isRunInBackGround = true;
        if (Logger.isEnabled()) {
            Logger.log(TAG, "应用置于后台");
        }
        isAllowMyPacketShow = false;

    }

    public static boolean isIsAllowMyPacketShow() {
        return isAllowMyPacketShow;
    }

    public static void setIsAllowMyPacketShow(boolean isAllowMyPacketShow) {
        ActivityLifecycle.isAllowMyPacketShow = isAllowMyPacketShow;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onActivityDestroyed " + activity.getComponentName());
        }
    }

    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * Logs the callback name that matches the new value, even though no activity callback actually
     * happened.
     */
    public static void setIsForeground(boolean isForeground) {
        ActivityLifecycle.isForeground = isForeground;

        if (Logger.isEnabled()) {
            Logger.log(TAG, isForeground ? "onActivityResumed" :
                    "onActivityPaused");
        }
    }

    public interface AppLifecycleListener {
        void onReturnToForeground();

        void onEnterBackground();
    }

    /**
     * Called from onActivityStarted right after back2App; does nothing when no listener is set.
     */
    public void onBackToForeground() {
        if (mAppLifecycleListener != null) {
            mAppLifecycleListener.onReturnToForeground();
        }
    }

    public void setAppLifecycleListener(AppLifecycleListener l) {
        this.mAppLifecycleListener = l;
    }

    @Override
    public void onTrimMemory(int i) {
        // UI_HIDDEN is delivered when all of the app's UI is hidden; other trim levels are only
        // logged.
        if (i == TRIM_MEMORY_UI_HIDDEN) {
            isForeground = false;
        }
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onTrimMemory " + i);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onConfigurationChanged ");
        }
    }

    @Override
    public void onLowMemory() {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "onLowMemory ");
        }
    }

    /**
     * Starts false so that the very first activity start is not treated as a return from
     * background.
     */
    private boolean isRunInBackGround = false;

    private HomeKeyReceiver mHomeButtonPressedReceiverImpl;
    private ScreenReceiver mBroadcastReceiverImpl;

    class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    // Reports the same state 20 that screen off reports, then stops.
                    if (reason.equals(homeKeyValue)) {
                        isForeground = false;
                        AppStateReporter.reportState(20);
                    }
                }
            }
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Logger.isEnabled()) {
                Logger.log(TAG, "receive " + action);
            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                AppStateReporter.reportState(20);
                // Screen off reports state 20 before clearing the flag; screen on and unlock are
                // only logged.
                isForeground = false;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
            }
        }
    }


}
