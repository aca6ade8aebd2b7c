/*
 * Gates MainActivity.startAcceptService behind four runtime permissions: requestAcceptPermissions
 * starts it at once when all are held, otherwise requests them with REQUEST_CODE, and
 * handlePermissionResult starts it later only if that request's results are all granted.
 */
package com.syvonia.kulaidian.activity.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissions {

    private static final int REQUEST_CODE = 1;

    /**
     * Must list the same permissions as the annotation on startAcceptService.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };

    private MainActivityPermissions() {

    }

    static void requestAcceptPermissions(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startAcceptService();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handlePermissionResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE: {
                // A denial leaves the service unstarted until the next onStart asks again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startAcceptService();
                }
                break;
            }
            default:
                break;
        }
    }
}
