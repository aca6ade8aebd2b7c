package com.syvonia.kulaidian.utils;

/**
 * Counts in ten thousands without the unit, as {@link CountFormatUtils#toTenThousands}.
 */
public class NumberUtils {

    public static String formatTenThousands(long count) {
        return CountFormatUtils.toTenThousands(count);
    }
}
