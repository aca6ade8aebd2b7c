package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.uicomponents.R;

/**
 * Tells the user that the call-show permissions are off and offers to open them.
 */
public class OpenSettingsDialog extends CallDialog {

    OpenSettingsDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_open_settings_title, R.string.uic_open_settings_message, R.string.uic_open, R.string.uic_cancel);
        }

        public Builder setOnOpenClickListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        @Override
        public OpenSettingsDialog create() {
            return fill(new OpenSettingsDialog(context));
        }
    }
}
