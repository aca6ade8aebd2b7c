package com.syvonia.accessibility.dialog.permission;

import android.content.Context;

import com.syvonia.accessibility.dialog.PermissionDialog;

/**
 * Another name of {@link PermissionDialog.Builder}.
 */
public class PermissionDialogBuilder extends PermissionDialog.Builder {
    public PermissionDialogBuilder(Context context) {
        super(context);
    }
}
