package com.syvonia.uicomponents.call.dialog.permission;

import android.content.Context;

import com.syvonia.uicomponents.call.dialog.WriteSettingsDialog;

/**
 * The "modify system settings" guide in the form that its callers build it:
 * {@code new PermissionSettingsDialog(ctx).create()}, then {@code setOnOpenListener}; it is
 * {@link WriteSettingsDialog}.
 */
public class PermissionSettingsDialog extends WriteSettingsDialog.Builder {

    public PermissionSettingsDialog(Context context) {
        super(context);
    }
}
