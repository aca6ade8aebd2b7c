package com.syvonia.uicomponents.call.indicator.base;

/**
 * Another name of {@link com.syvonia.uicomponents.call.indicator.abs.IPagerTitleView}.
 */
public interface IPagerTitleView extends com.syvonia.uicomponents.call.indicator.abs.IPagerTitleView {
}
