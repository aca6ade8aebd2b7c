package com.syvonia.kulaidian.widget;

/**
 * The letter section that a pinyin key falls in: its upper-case first letter, or "#".
 */
public class PinyinHelper {

    public static String toSectionKey(String pinyin) {
        if (pinyin == null || pinyin.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
