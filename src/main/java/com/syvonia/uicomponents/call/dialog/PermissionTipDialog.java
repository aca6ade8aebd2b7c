package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.uicomponents.R;

/**
 * One step left: offers to repair the permissions that the call show needs.
 */
public class PermissionTipDialog extends CallDialog {

    PermissionTipDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_permission_tip_title, R.string.uic_permission_tip_message, R.string.uic_permission_tip_repair, R.string.uic_cancel);
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        @Override
        public PermissionTipDialog create() {
            return fill(new PermissionTipDialog(context));
        }
    }
}
