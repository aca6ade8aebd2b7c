package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.uicomponents.R;

/**
 * How to copy a short video's link; offers the tutorial.
 */
public class TutorialDialog extends CallDialog {

    TutorialDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_tutorial_title, R.string.uic_tutorial_message, R.string.uic_tutorial_open, R.string.uic_cancel);
        }

        public Builder setOnConfirmClickListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        @Override
        public TutorialDialog build() {
            return fill(new TutorialDialog(context));
        }
    }
}
