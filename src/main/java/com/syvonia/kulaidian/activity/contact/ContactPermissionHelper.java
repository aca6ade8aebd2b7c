package com.syvonia.kulaidian.activity.contact;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission flow for ContactActivity. It loads at once when both permissions are held, otherwise
 * it asks and routes the answer.
 */
final class ContactPermissionHelper {

    private static final int REQUEST_CODE = 0;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS};

    private ContactPermissionHelper() {
    }

    static void requestContactPermissions(ContactActivity target) {

        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.loadContacts();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

    }

    static void handleRequestResult(ContactActivity target, int requestCode,
                                    int[] grantResults) {
        switch (requestCode) {
            // Only results for this helper's request code are handled.
            case REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadContacts();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                    //选择了不再询问
                    target.onContactsPermissionNeverAskAgain();
                } else {
                    //拒绝读取联系人
                    target.onContactsPermissionDenied();
                }
                break;
            default:
                break;
        }
    }


}
