package com.syvonia.uicomponents.call.indicator.buildins;

/**
 * Another name of {@link CommonNavigatorAdapter}.
 */
public abstract class PagerAdapter2 extends CommonNavigatorAdapter {
}
