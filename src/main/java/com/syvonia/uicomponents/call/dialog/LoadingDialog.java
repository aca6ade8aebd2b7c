package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.syvonia.uicomponents.R;

/**
 * A spinner with "loading" while a request runs. A tap outside doesn't close it; back does, and
 * the listener then hears that the user gave up waiting.
 */
public class LoadingDialog extends CallDialog {

    public interface LoadingDialogListener {
        void onDialogDismissed(DialogInterface dialog);
    }

    LoadingDialog(Context context, int messageId) {
        super(context, R.layout.uic_dialog_loading);
        setText(R.id.dialog_message, messageId);
        setCanceledOnTouchOutside(false);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private LoadingDialogListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(LoadingDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context, R.string.uic_loading);
            if (listener != null) {
                dialog.setOnCancelListener(listener::onDialogDismissed);
            }
            return dialog;
        }
    }
}
