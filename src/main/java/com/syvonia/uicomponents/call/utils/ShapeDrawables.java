package com.syvonia.uicomponents.call.utils;

/**
 * Another name of {@link com.syvonia.uicomponents.call.drawable.ShapeDrawables}.
 */
public class ShapeDrawables extends com.syvonia.uicomponents.call.drawable.ShapeDrawables {
}
