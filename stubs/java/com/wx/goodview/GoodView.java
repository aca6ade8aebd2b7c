// Stand-in for GoodView (not served): a popup text over a view that rises and fades out.
package com.wx.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {
    private static final int DURATION = 800;

    private final TextView textView;

    public GoodView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setContentView(textView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
    }

    public void setText(String text, int textColor, int textSizeSp) {
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        }
        int rise = anchor.getHeight();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(unspecified, unspecified);
        setWidth(textView.getMeasuredWidth());
        setHeight(textView.getMeasuredHeight() + rise);
        textView.setAlpha(1f);
        textView.setTranslationY(0f);
        showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, -anchor.getHeight() - getHeight());
        textView.animate().translationY(-rise).alpha(0f).setDuration(DURATION).withEndAction(this::dismiss).start();
    }
}
