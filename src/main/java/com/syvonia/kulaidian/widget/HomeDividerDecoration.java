package com.syvonia.kulaidian.widget;

import android.content.res.Resources;

import com.syvonia.kulaidian.decoration.GridItemDecoration;

/**
 * The gaps of the home feed's two-column grid: 2dp between columns and below each row.
 */
public class HomeDividerDecoration extends GridItemDecoration {

    public HomeDividerDecoration() {
        super(2, Math.round(2 * Resources.getSystem().getDisplayMetrics().density));
    }
}
