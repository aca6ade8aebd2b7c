package com.syvonia.uicomponents.call.dialog;

import android.content.Context;

/**
 * The "modify system settings" guide under another name: {@link WriteSettingsDialog}.
 */
public final class SettingsGuideDialog {

    private SettingsGuideDialog() {
    }

    public static class Builder extends WriteSettingsDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
