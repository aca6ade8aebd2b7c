package com.syvonia.uicomponents.call.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.syvonia.uicomponents.R;

/**
 * Progress while the call show is being set. The bar creeps towards 95% over ten seconds until
 * the caller completes it; only the caller closes the dialog.
 */
public class SettingProgressDialog extends CallDialog {

    SettingProgressDialog(Context context) {
        super(context, R.layout.uic_dialog_setting);
        setText(R.id.dialog_message, R.string.uic_setting);
        setCancelable(false);
    }

    /**
     * Builds the dialog and then drives it: the caller keeps the builder.
     */
    public static class Builder {
        private final Context context;
        private SettingProgressDialog dialog;
        private ValueAnimator animator;

        public Builder(Context context) {
            this.context = context;
        }

        public Dialog create() {
            dialog = new SettingProgressDialog(context);
            return dialog;
        }

        public void startProgress() {
            ProgressBar bar = dialog.findViewById(R.id.dialog_progress);
            animator = ValueAnimator.ofInt(0, 95);
            animator.setDuration(10000);
            animator.addUpdateListener(a -> bar.setProgress((int) a.getAnimatedValue()));
            animator.start();
        }

        public void completeProgress() {
            if (animator != null) {
                animator.cancel();
            }
            ((ProgressBar) dialog.findViewById(R.id.dialog_progress)).setProgress(100);
        }

        public void dismiss() {
            if (animator != null) {
                animator.cancel();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
