package com.syvonia.uicomponents.call.indicator.buildins;

import android.content.Context;
import android.graphics.Color;

import com.syvonia.uicomponents.call.indicator.SimplePagerTitleView;
import com.syvonia.uicomponents.call.util.DimensionUtils;

/**
 * A tab title that casts a soft shadow while its page is selected.
 */
public class ShadowTitleView extends SimplePagerTitleView {

    public ShadowTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setShadowLayer(DimensionUtils.dpToPx(getContext(), 3), 0, DimensionUtils.dpToPx(getContext(), 1), Color.parseColor("#40000000"));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setShadowLayer(0, 0, 0, Color.TRANSPARENT);
    }
}
