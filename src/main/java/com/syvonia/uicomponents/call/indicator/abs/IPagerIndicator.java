package com.syvonia.uicomponents.call.indicator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark under the selected title of the tab strip; it follows the pager as it scrolls.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The strip's title views, laid out, in page order.
     */
    void onPositionDataProvide(List<View> titleViews);
}
