package com.syvonia.accessibility.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.accessibility.R;
import com.syvonia.accessibility.view.ConfirmDialog;

/**
 * Tells the user that a permission was refused for good and offers to go where it is granted:
 * the confirm listener says where.
 */
public class PermissionDialog {

    public static class Builder extends ConfirmDialog.ConfirmDialogBuilder {

        public Builder(Context context) {
            super(context);
            setIcon(R.drawable.dialog_icon_permission).enableIcon()
                    .setTitle(R.string.permission_dialog_title)
                    .setCancelText(R.string.permission_dialog_cancel)
                    .setConfirmText(R.string.permission_dialog_confirm);
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            setConfirmListener(listener);
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            super.setConfirmText(confirmText);
            return this;
        }

        public ConfirmDialog create() {
            return build();
        }
    }
}
