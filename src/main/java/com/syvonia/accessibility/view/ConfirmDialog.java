package com.syvonia.accessibility.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonia.accessibility.R;

/**
 * A question with an optional icon and two buttons: cancel closes the dialog, confirm calls the
 * confirm listener and closes it.
 */
public class ConfirmDialog extends Dialog {

    private ConfirmDialog(@NonNull Context context, final ConfirmDialogBuilder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_accessibility_confirm);
        ImageView icon = (ImageView) findViewById(R.id.id_dialog_icon);
        if (builder.iconEnabled) {
            icon.setImageResource(builder.icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.id_dialog_title)).setText(builder.title);
        TextView cancel = (TextView) findViewById(R.id.id_dialog_cancel);
        cancel.setText(builder.cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        TextView confirm = (TextView) findViewById(R.id.id_dialog_confirm);
        confirm.setText(builder.confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.confirmListener != null) {
                    builder.confirmListener.onClick(v);
                }
            }
        });
    }

    public static class ConfirmDialogBuilder {
        protected final Context context;
        private View.OnClickListener confirmListener;
        private int icon;
        private boolean iconEnabled;
        private CharSequence title;
        private CharSequence cancelText;
        private CharSequence confirmText;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public ConfirmDialogBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public ConfirmDialogBuilder enableIcon() {
            iconEnabled = true;
            return this;
        }

        public ConfirmDialogBuilder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public ConfirmDialogBuilder setCancelText(int cancelText) {
            this.cancelText = context.getText(cancelText);
            return this;
        }

        public ConfirmDialogBuilder setConfirmText(int confirmText) {
            this.confirmText = context.getText(confirmText);
            return this;
        }

        protected void setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(context, this);
        }
    }
}
