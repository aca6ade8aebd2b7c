package com.syvonia.permissions.guide;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mirovex.common.app.AppContext2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The auth codes: those of runtime permissions with their permission names, and the guide that
 * opens the settings page where a code is granted.
 */
public class PermissionMap {
    public static final int SHOW_IN_CALL = 5;
    public static final int READ_NOTIFICATIONS = 27;
    public static final int ALL = 66;
    public static final int SPEC = 71;
    public static final int MODIFY_SYSTEM_SETTINGS = 256;

    public static final Map<Integer, String> codeToPermission = new LinkedHashMap<>();

    static {
        codeToPermission.put(31, Manifest.permission.READ_PHONE_STATE);
        codeToPermission.put(32, Manifest.permission.READ_CALL_LOG);
        codeToPermission.put(33, Manifest.permission.READ_CONTACTS);
        codeToPermission.put(34, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the settings page of the code (the app's own page for runtime permissions and for
     * what has no page of its own, such as auto start); false when the phone has no such page.
     */
    public boolean guide(int authCode) {
        Context context = AppContext2.getContext();
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        switch (authCode) {
            case SHOW_IN_CALL:
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                break;
            case MODIFY_SYSTEM_SETTINGS:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
                break;
            case READ_NOTIFICATIONS:
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
