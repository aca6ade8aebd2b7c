package com.syvonia.kulaidian.utils;

import com.text.format.TextFormatter;

/**
 * Other names of the display text formatter, {@link TextFormatter#format}.
 */
public class StringUtils {

    public static String toDisplayText(String text) {
        return TextFormatter.format(text);
    }

    public static String formatText(String text) {
        return TextFormatter.format(text);
    }

    public static String safeText(String text) {
        return TextFormatter.format(text);
    }

    public static String nullToEmpty(String text) {
        return TextFormatter.format(text);
    }
}
