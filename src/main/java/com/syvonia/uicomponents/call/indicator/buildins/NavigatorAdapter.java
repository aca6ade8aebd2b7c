package com.syvonia.uicomponents.call.indicator.buildins;

/**
 * Another name of {@link CommonNavigatorAdapter}.
 */
public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
}
