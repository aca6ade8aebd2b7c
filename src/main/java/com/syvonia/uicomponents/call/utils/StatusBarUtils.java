package com.syvonia.uicomponents.call.utils;

/**
 * Another name of the dp converter, {@link com.syvonia.kulaidian.utils.DensityUtils}.
 */
public class StatusBarUtils extends com.syvonia.kulaidian.utils.DensityUtils {
}
