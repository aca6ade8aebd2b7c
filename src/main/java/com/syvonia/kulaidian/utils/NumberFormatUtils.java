package com.syvonia.kulaidian.utils;

/**
 * Counts in ten thousands without the unit, as {@link CountFormatUtils#toTenThousands}.
 */
public class NumberFormatUtils {

    public static String toTenThousand(long count) {
        return CountFormatUtils.toTenThousands(count);
    }

    public static String formatCount(long count) {
        return CountFormatUtils.toTenThousands(count);
    }
}
