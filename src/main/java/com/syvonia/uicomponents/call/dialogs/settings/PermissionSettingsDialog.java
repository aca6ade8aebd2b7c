package com.syvonia.uicomponents.call.dialogs.settings;

import android.content.Context;

/**
 * Another name of {@link com.syvonia.uicomponents.call.dialog.permission.PermissionSettingsDialog}.
 */
public class PermissionSettingsDialog extends com.syvonia.uicomponents.call.dialog.permission.PermissionSettingsDialog {

    public PermissionSettingsDialog(Context context) {
        super(context);
    }
}
