package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.uicomponents.R;

/**
 * Asks a logged-out user to log in before making a call show: log in or register, or not now.
 */
public class LoginTipDialog extends CallDialog {

    LoginTipDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_login_tip_title, R.string.uic_login_tip_message,
                    R.string.uic_login_tip_login, R.string.uic_login_tip_later);
        }

        public Builder setLoginClickListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        @Override
        public LoginTipDialog build() {
            return fill(new LoginTipDialog(context));
        }
    }
}
