package com.text.format;

/**
 * Text from the server as the screens show it: a missing text shows as empty.
 */
public class TextFormatter {

    protected TextFormatter() {
    }

    public static String format(String text) {
        return text == null ? "" : text;
    }
}
