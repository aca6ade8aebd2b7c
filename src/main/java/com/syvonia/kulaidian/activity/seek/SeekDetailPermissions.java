/*
 * Handles the storage read permission for a SeekDetailActivity. If the permission is already held,
 * the granted callback runs at once. Otherwise the system dialog opens, and its answer comes back
 * through onRequestPermissionsResult, which picks one of three callbacks on the target.
 */
package com.syvonia.kulaidian.activity.seek;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SeekDetailPermissions {
    private static final int REQUEST_STORAGE = 3;

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    private SeekDetailPermissions() {
    }

    static void requestStoragePermission(SeekDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, STORAGE_PERMISSIONS)) {
            target.onReadStorageGranted();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    /**
     * Only request code 3 is handled, so the activity must forward its result here. A refusal
     * shows the rationale while the system still allows asking again; otherwise the denial is
     * reported as final.
     */
    static void onRequestPermissionsResult(SeekDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onReadStorageGranted();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onReadStorageDenied();
                    } else {
                        target.showStorageRationale();
                    }
                }
                break;
            default:
                break;
        }
    }
}
