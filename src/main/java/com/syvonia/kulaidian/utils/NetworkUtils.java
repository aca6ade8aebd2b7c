package com.syvonia.kulaidian.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvonia.kulaidian.AppContext;
import com.umeng.analytics.AnalyticsConfig;

/**
 * Whether the network is up, plus the device and install facts that network requests report.
 */
public class NetworkUtils extends ScreenUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static String getBrand() {
        return getRomName();
    }

    /**
     * The install channel that analytics was started with.
     */
    public static String getChannel() {
        return AnalyticsConfig.getChannel(AppContext.getAppContext());
    }
}
