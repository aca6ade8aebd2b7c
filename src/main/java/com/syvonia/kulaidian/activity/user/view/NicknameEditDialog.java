package com.syvonia.kulaidian.activity.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.syvonia.kulaidian.R;

/**
 * Asks for a nickname. Confirm hands the trimmed text to its listener in the clicked view's tag;
 * both buttons close the dialog.
 */
public class NicknameEditDialog extends Dialog {

    NicknameEditDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public NicknameEditDialog create() {
            final NicknameEditDialog dialog = new NicknameEditDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_user_nickname);
            final EditText input = dialog.findViewById(R.id.et_nickname);
            dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                v.setTag(input.getText().toString().trim());
                dialog.dismiss();
                if (confirmListener != null) confirmListener.onClick(v);
            });
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelListener != null) cancelListener.onClick(v);
            });
            return dialog;
        }
    }
}
