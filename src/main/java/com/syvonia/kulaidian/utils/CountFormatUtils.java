package com.syvonia.kulaidian.utils;

import java.text.DecimalFormat;

/**
 * Counts as the screens show them: from 10000 on in units of ten thousand ("w") with one
 * decimal, so 12345 gives "1.2w" and 9999 gives "9999".
 */
public class CountFormatUtils {

    protected CountFormatUtils() {
    }

    public static String formatCount(long count) {
        if (count < 0) {
            return "0";
        }
        return count >= 10000 ? toTenThousands(count) + "w" : String.valueOf(count);
    }

    public static String format(long count) {
        return formatCount(count);
    }

    /**
     * The label stands in place of a count of zero, as in "分享" for no shares.
     */
    public static String format(long count, String label) {
        return count <= 0 ? label : formatCount(count);
    }

    /**
     * The count in ten thousands with one decimal, without the unit: 15500 gives "1.6".
     */
    public static String toTenThousands(long count) {
        return new DecimalFormat("0.0").format(count / 10000.0);
    }
}
