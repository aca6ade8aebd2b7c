package com.syvonia.accessibility.dialog;

import android.content.Context;

/**
 * Another name of {@link PermissionDialog}.
 */
public class PermissionRequestDialog {

    public static class PermissionDialogBuilder extends PermissionDialog.Builder {
        public PermissionDialogBuilder(Context context) {
            super(context);
        }
    }
}
