package com.syvonia.kulaidian.utils;

/**
 * Another name of {@link CountFormatUtils}.
 */
public class CountFormatter extends CountFormatUtils {
}
