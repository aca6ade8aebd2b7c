package com.syvonia.permissions.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mirovex.common.app.AppContext2;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.utils.NetworkUtils;

/**
 * Settings of the permission guide: the app context, its log tag, debug mode, whether the ROM
 * sends the system's screen actions (360's ROM sends its own), and the broadcasts it sends and
 * receives.
 */
public class AppConfig {
    public static Context appContext = AppContext2.getContext();
    public static String logTag = "AuthGuide";
    public static boolean debugMode = Logger.isDebug();
    public static boolean isAndroidRom = !"360".equals(NetworkUtils.getBrand());
    public static BroadcastHelper broadcastHelper = new BroadcastHelper();

    public static class BroadcastHelper {

        public void register(BroadcastReceiver receiver, IntentFilter filter) {
            appContext.registerReceiver(receiver, filter);
        }

        public void send(Context context, Intent intent) {
            context.sendBroadcast(intent);
        }
    }
}
