package com.syvonia.kulaidian.activity.seek;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Routes the storage permission flow for MultiSeekDetailActivity to its granted, denied and never-ask-again
 * callbacks.
 */
final class MultiSeekDetailActivityPermissionsDispatcher {
    /**
     * The activity must forward this same request code; results with any other code are ignored.
     */
    private static final int REQUEST_STORAGE = 4;

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private MultiSeekDetailActivityPermissionsDispatcher() {
    }

    static void checkStoragePermission(MultiSeekDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, STORAGE_PERMISSIONS)) {
            target.grantWriteSettings();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void onRequestPermissionsResult(MultiSeekDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.grantWriteSettings();
                } else {
                    // No rationale after a refusal means the user chose not to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.showStorageRationale();
                    } else {
                        target.showStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
