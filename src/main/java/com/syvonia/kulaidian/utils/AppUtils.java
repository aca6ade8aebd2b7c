package com.syvonia.kulaidian.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.syvonia.kulaidian.AppContext;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    public static String getVersionName() {
        Context context = AppContext.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
