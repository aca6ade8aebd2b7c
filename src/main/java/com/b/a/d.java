package com.b.a;

import com.text.format.TextFormatter;

/**
 * Comment text on its way to the server ({@code a}) and back to the screen ({@code b}); both
 * are {@link TextFormatter#format}.
 */
public class d {

    public static String a(String text) {
        return TextFormatter.format(text);
    }

    public static String b(String text) {
        return TextFormatter.format(text);
    }
}
