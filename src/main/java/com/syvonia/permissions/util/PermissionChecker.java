package com.syvonia.permissions.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.syvonia.permissions.guide.PermissionMap;

import java.util.Arrays;
import java.util.List;

/**
 * Whether runtime permissions are granted: one, all of the auth codes' ones, or the special
 * ones (call log, contacts, storage).
 */
public class PermissionChecker {
    public static final List<String> SPEC_PERMISSIONS = Arrays.asList(Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGrantedAll(Context context) {
        return areGranted(context, PermissionMap.codeToPermission.values());
    }

    public static boolean isSpecAuthGranted(Context context) {
        return areGranted(context, SPEC_PERMISSIONS);
    }

    private static boolean areGranted(Context context, Iterable<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
