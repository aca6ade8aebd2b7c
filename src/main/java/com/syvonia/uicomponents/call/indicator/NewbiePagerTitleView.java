package com.syvonia.uicomponents.call.indicator;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A tab title of the newbie screens: bold while its page is selected.
 */
public class NewbiePagerTitleView extends SimplePagerTitleView {

    public NewbiePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
