package com.syvonia.accessibility.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.syvonia.accessibility.activity.PermissionCheckActivity;
import com.syvonia.accessibility.config.AccessibilityConfig;
import com.syvonia.accessibility.service.MyAccessibilityService;

/**
 * Whether the accessibility service is on and the permissions of the check list are granted,
 * and the repair run that the check screen starts.
 */
public class AccessibilityUtils {

    public static boolean isServiceEnabled(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName service = new ComponentName(context, MyAccessibilityService.class);
        if (enabled != null) {
            for (String name : TextUtils.split(enabled, ":")) {
                if (service.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when no permission of the check list is left to repair.
     */
    public static boolean hasPermissions(Context context) {
        PermissionCheckActivity.PermissionRepairer.loadPermissions(context);
        return PermissionCheckActivity.PermissionRepairer.countRepairablePermissions(context) == 0;
    }

    public static boolean hasRequiredPermissions(Context context) {
        return hasPermissions(context);
    }

    public static void initRepair(Context context) {
        AccessibilityConfig.getInstance().setRepairDone(false);
    }

    /**
     * On a phone the service steps through the ROM's settings pages; that device work is not
     * carried out here. The run is done once nothing is left to repair.
     */
    public static void startRepairTask(Context context) {
        AccessibilityConfig.getInstance().setRepairDone(hasPermissions(context));
    }
}
