package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.syvonia.uicomponents.R;

/**
 * Points the user, once, at the "more" button that deletes a video; the caller hears its closing.
 */
public class MoreGuideDialog extends CallDialog {

    MoreGuideDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_more_guide_title, R.string.uic_more_guide_message, R.string.uic_ok, 0);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        @Override
        public MoreGuideDialog create() {
            return fill(new MoreGuideDialog(context));
        }
    }
}
