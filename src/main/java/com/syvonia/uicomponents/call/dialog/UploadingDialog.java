package com.syvonia.uicomponents.call.dialog;

import android.content.Context;

import com.syvonia.uicomponents.R;

/**
 * A spinner with "publishing" while a video uploads; only the caller closes it.
 */
public class UploadingDialog extends LoadingDialog {

    UploadingDialog(Context context) {
        super(context, R.string.uic_publishing);
        setCancelable(false);
    }

    public static class PublishProgressDialogBuilder {
        private final Context context;

        public PublishProgressDialogBuilder(Context context) {
            this.context = context;
        }

        public UploadingDialog build() {
            return new UploadingDialog(context);
        }
    }
}
