package com.syvonia.uicomponents.call.util;

/**
 * Another name of the dp converter, {@link com.syvonia.kulaidian.utils.DensityUtils}.
 */
public class DimensionUtils extends com.syvonia.kulaidian.utils.DensityUtils {
}
