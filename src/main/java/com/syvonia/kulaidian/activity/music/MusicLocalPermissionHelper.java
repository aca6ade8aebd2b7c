/*
 * Checks and requests the read and write external-storage permissions for
 * MusicLocalSelectActivity, then sends the outcome back to one of its three callbacks.
 * requestStoragePermission either calls the granted callback at once or asks the system under
 * request code 2. handlePermissionResult is fed from the activity's onRequestPermissionsResult and
 * chooses between granted, refused for good, and show a rationale.
 */
package com.syvonia.kulaidian.activity.music;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MusicLocalPermissionHelper {
    /**
     * Ties the system's answer back to this request; handlePermissionResult acts on no other code.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 2;
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MusicLocalPermissionHelper() {
    }

    static void requestStoragePermission(MusicLocalSelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS,
                    REQUEST_STORAGE_PERMISSION);
        }
    }

    static void handlePermissionResult(MusicLocalSelectActivity target, int requestCode,
                                       int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionDenied();
                } else {
                    target.showPermissionRationale();
                }
                break;
            // Results for other request codes are left to the activity.
            default:
                break;
        }
    }
}
