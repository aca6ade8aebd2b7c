package com.syvonia.uicomponents.call.dialog;

import android.content.Context;

import com.syvonia.uicomponents.R;

/**
 * Asks for the "modify system settings" grant that setting a ringtone needs, and offers to open its page.
 */
public class WriteSettingsDialog extends CallDialog {

    public interface OnOpenListener {
        void onOpen();
    }

    WriteSettingsDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_write_settings_title, R.string.uic_write_settings_message, R.string.uic_open, R.string.uic_cancel);
        }

        public Builder setOnOpenListener(OnOpenListener listener) {
            confirmListener = v -> listener.onOpen();
            return this;
        }

        @Override
        public WriteSettingsDialog create() {
            return fill(new WriteSettingsDialog(context));
        }
    }
}
