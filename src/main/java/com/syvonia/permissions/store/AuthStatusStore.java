package com.syvonia.permissions.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirovex.common.app.AppContext2;

/**
 * The status reported for each auth code (1 granted, 2 not granted), kept in the guide's
 * preferences.
 */
public class AuthStatusStore {

    static SharedPreferences prefs() {
        return AppContext2.getContext().getSharedPreferences("auth_guide_config_sdk", Context.MODE_PRIVATE);
    }

    public static void setStatus(int authCode, int status) {
        prefs().edit().putInt("auth_status_" + authCode, status).apply();
    }

    public static int getStatus(int authCode, int defaultStatus) {
        return prefs().getInt("auth_status_" + authCode, defaultStatus);
    }
}
