package com.common.util;

/**
 * Another name of the dp converter, {@link com.syvonia.kulaidian.utils.DensityUtils}.
 */
public class ScreenUtils extends com.syvonia.kulaidian.utils.DensityUtils {
}
