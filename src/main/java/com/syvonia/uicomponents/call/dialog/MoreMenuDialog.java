package com.syvonia.uicomponents.call.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.uicomponents.R;

/**
 * The "more" menu of a video at the bottom of the screen: the items added, then cancel.
 */
public class MoreMenuDialog extends CallDialog {

    MoreMenuDialog(Context context) {
        super(context, R.layout.uic_dialog_menu);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private boolean deleteItem;
        private boolean cancelable = true;
        private View.OnClickListener deleteListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addDeleteItem() {
            deleteItem = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDeleteClickListener(View.OnClickListener listener) {
            deleteListener = listener;
            return this;
        }

        public MoreMenuDialog create() {
            MoreMenuDialog dialog = new MoreMenuDialog(context);
            if (deleteItem) {
                dialog.addMenuItem(R.string.uic_delete, v -> {
                    if (deleteListener != null) {
                        deleteListener.onClick(v);
                    }
                });
            }
            dialog.setButton(R.id.dialog_cancel, R.string.uic_cancel, null);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
