package com.syvonia.uicomponents.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonia.uicomponents.R;
import com.syvonia.uicomponents.call.util.DimensionUtils;

/**
 * A dialog without a title bar over one of this package's layouts: its texts are filled in, and
 * each of its buttons closes it and then runs the button's action.
 */
public class CallDialog extends Dialog {

    public CallDialog(Context context) {
        this(context, R.layout.uic_dialog_common);
    }

    public CallDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    /**
     * Shows the text in the view with this id; a text of 0 hides the view.
     */
    CallDialog setText(int viewId, int textId) {
        TextView view = findViewById(viewId);
        if (textId != 0) {
            view.setText(textId);
        }
        view.setVisibility(textId == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * A tap on the view with this id closes the dialog, then runs the action if there is one.
     */
    CallDialog setButton(int viewId, int textId, View.OnClickListener action) {
        setText(viewId, textId);
        findViewById(viewId).setOnClickListener(v -> {
            dismiss();
            if (action != null) {
                action.onClick(v);
            }
        });
        return this;
    }

    /**
     * Adds a row to the menu layout's item list that works as {@link #setButton} does.
     */
    void addMenuItem(int textId, View.OnClickListener action) {
        TextView item = new TextView(getContext());
        item.setId(View.generateViewId());
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(0xFF333333);
        ((LinearLayout) findViewById(R.id.menu_items)).addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(getContext(), 52)));
        setButton(item.getId(), textId, action);
    }

    /**
     * Texts and actions of a dialog over the common layout (title, message, confirm and cancel
     * buttons). Listeners are read when a button is tapped, so one set after {@code create()}
     * still gets the tap.
     */
    public static class Builder {
        protected final Context context;
        private final int titleId, messageId, confirmTextId, cancelTextId;
        protected View.OnClickListener confirmListener;
        protected View.OnClickListener cancelListener;
        protected DialogInterface.OnDismissListener dismissListener;
        protected boolean cancelable = true;

        /**
         * The texts are string ids; 0 leaves that part out.
         */
        protected Builder(Context context, int titleId, int messageId, int confirmTextId, int cancelTextId) {
            this.context = context;
            this.titleId = titleId;
            this.messageId = messageId;
            this.confirmTextId = confirmTextId;
            this.cancelTextId = cancelTextId;
        }

        protected <D extends CallDialog> D fill(D dialog) {
            dialog.setText(R.id.dialog_title, titleId).setText(R.id.dialog_message, messageId)
                    .setButton(R.id.dialog_confirm, confirmTextId, v -> {
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    })
                    .setButton(R.id.dialog_cancel, cancelTextId, v -> {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    });
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        public CallDialog create() {
            return fill(new CallDialog(context));
        }

        public CallDialog build() {
            return create();
        }
    }
}
