package com.syvonia.uicomponents.call.indicator.abs;

/**
 * A title in the tab strip; it hears when its page is selected and when another one is.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
