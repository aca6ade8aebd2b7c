package com.syvonia.accessibility.utils;

import android.content.Context;

/**
 * Another name of {@link com.syvonia.accessibility.util.SettingsOpener}: the app's
 * permissions are granted on its settings page.
 */
public class SettingsOpener extends com.syvonia.accessibility.util.SettingsOpener {

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }
}
