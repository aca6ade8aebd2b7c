package com.common.text;

/**
 * Another name of {@link com.text.format.TextFormatter}.
 */
public class TextFormatter extends com.text.format.TextFormatter {
}
