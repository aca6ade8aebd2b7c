package com.syvonia.kulaidian.utils;

/**
 * Another name of the dp converter, {@link DensityUtils}.
 */
public class DisplayUtils extends DensityUtils {
}
