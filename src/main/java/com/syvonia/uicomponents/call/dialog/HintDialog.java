package com.syvonia.uicomponents.call.dialog;

import android.content.Context;

import com.syvonia.uicomponents.R;

/**
 * Tells the user that no video link was found on the clipboard.
 */
public class HintDialog extends CallDialog {

    HintDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_hint_title, R.string.uic_hint_message, R.string.uic_ok, 0);
        }

        @Override
        public HintDialog build() {
            return fill(new HintDialog(context));
        }
    }
}
