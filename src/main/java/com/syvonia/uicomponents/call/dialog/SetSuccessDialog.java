package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.uicomponents.R;

/**
 * The video is set as the call show; "done" goes on.
 */
public class SetSuccessDialog extends CallDialog {

    SetSuccessDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_set_success_title, R.string.uic_set_success_message, R.string.uic_set_success_done, 0);
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        @Override
        public SetSuccessDialog create() {
            return fill(new SetSuccessDialog(context));
        }
    }
}
