package com.syvonia.kulaidian.widget;

import android.content.Context;

/**
 * ActionSheetDialog under the names that the profile screens use.
 */
public class ActionSheet extends ActionSheetDialog {

    public ActionSheet(Context context) {
        super(context);
    }

    @Override
    public ActionSheet builder() {
        super.builder();
        return this;
    }

    public ActionSheet create() {
        return builder();
    }

    @Override
    public ActionSheet setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public ActionSheet setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheet addSheetItem(String text, SheetColor color, OnItemClickListener listener) {
        addSheetItem(text, SheetItemColor.valueOf(color.name()), listener::onItemClick);
        return this;
    }

    public ActionSheet addItem(String text, Color color, ItemClickListener listener) {
        addSheetItem(text, SheetItemColor.valueOf(color.name()), listener::onItemClick);
        return this;
    }

    public enum SheetColor {
        Blue
    }

    public enum Color {
        Blue
    }

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }
}
