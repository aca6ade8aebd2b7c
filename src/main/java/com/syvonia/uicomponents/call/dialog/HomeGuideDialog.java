package com.syvonia.uicomponents.call.dialog;

import android.content.Context;

import com.syvonia.uicomponents.R;

/**
 * First-start guide on the home screen: open the call-show permissions now, or skip. It can't be
 * dismissed without a choice.
 */
public class HomeGuideDialog extends CallDialog {

    public interface OnHomeGuideListener {
        void onOpenPermission();

        void onSkip();
    }

    HomeGuideDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_home_guide_title, R.string.uic_home_guide_message,
                    R.string.uic_home_guide_open, R.string.uic_home_guide_skip);
            cancelable = false;
        }

        public Builder setOnHomeGuideListener(OnHomeGuideListener listener) {
            confirmListener = v -> listener.onOpenPermission();
            cancelListener = v -> listener.onSkip();
            return this;
        }

        @Override
        public HomeGuideDialog build() {
            return fill(new HomeGuideDialog(context));
        }
    }
}
