package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.View;

import com.syvonia.uicomponents.R;

/**
 * Tells the user that some call-show permissions are still off and offers to open them.
 */
public class PermissionGuideDialog extends CallDialog {

    PermissionGuideDialog(Context context) {
        super(context);
    }

    public static class Builder extends CallDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.uic_home_guide_title, R.string.uic_permission_guide_message, R.string.uic_open, R.string.uic_cancel);
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        @Override
        public PermissionGuideDialog create() {
            return fill(new PermissionGuideDialog(context));
        }
    }
}
