package com.syvonia.uicomponents.call.dialog;

import android.content.Context;

import com.syvonia.uicomponents.R;

/**
 * Asks before a video is deleted: delete, or cancel.
 */
public class DeleteConfirmDialog extends CallDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    DeleteConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_delete_title, R.string.uic_delete_message, R.string.uic_delete, R.string.uic_cancel);
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            confirmListener = v -> listener.onConfirm();
            return this;
        }

        @Override
        public DeleteConfirmDialog create() {
            return fill(new DeleteConfirmDialog(context));
        }
    }
}
