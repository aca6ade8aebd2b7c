package com.syvonia.uicomponents.call.indicator.base;

/**
 * Another name of {@link com.syvonia.uicomponents.call.indicator.abs.IPagerIndicator}.
 */
public interface IPagerIndicator extends com.syvonia.uicomponents.call.indicator.abs.IPagerIndicator {
}
