package com.syvonia.kulaidian.utils;

/**
 * Another name of {@link DensityUtils#getRomName()}.
 */
public class RomUtils {

    public static String getRomType() {
        return DensityUtils.getRomName();
    }
}
