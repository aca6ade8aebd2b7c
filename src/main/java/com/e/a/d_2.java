package com.e.a;

import com.text.format.TextFormatter;

/**
 * Another name of the display text formatter: {@code b} is {@link TextFormatter#format}.
 */
public class d_2 {

    public static String b(String text) {
        return TextFormatter.format(text);
    }
}
